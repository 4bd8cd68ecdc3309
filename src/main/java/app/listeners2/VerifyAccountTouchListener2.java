/*
 * Touch handler for the account verification form that hides the clear-password button and shows
 * the clear-email button only while the email field holds non-blank text.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

public class VerifyAccountTouchListener2 implements View.OnTouchListener {
    public final VerifyAccountActivity activity;

    public VerifyAccountTouchListener2(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.clearPasswordButton.setVisibility(View.GONE);
        if (this.activity.emailField.getText().toString().trim().length() > 0) {
            this.activity.clearEmailButton.setVisibility(View.VISIBLE);
            // Returning false leaves the touch unconsumed, so the touched view still handles it as
            // usual.
            return false;
        }
        this.activity.clearEmailButton.setVisibility(View.GONE);
        return false;
    }
}
