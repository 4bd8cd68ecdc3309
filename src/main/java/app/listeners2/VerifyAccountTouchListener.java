/*
 * Touch listener for the verify-account screen that hides the clear-email button and shows the
 * clear-password button only when the trimmed password is non-empty.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

public class VerifyAccountTouchListener implements View.OnTouchListener {
    public final VerifyAccountActivity activity;

    public VerifyAccountTouchListener(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.clearEmailButton.setVisibility(View.GONE);
        if (activity.passwordField.getText().toString().trim().length() > 0) {
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
            // Returning false leaves the touch unconsumed, so the view still receives it.
            return false;
        }
        activity.clearPasswordButton.setVisibility(View.GONE);
        return false;
    }
}
