package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

/**
 * On touch, hides the email clear button and shows the password clear button only when the
 * password has non-blank text.
 */
public class VerifyAccountTouchListener implements View.OnTouchListener {
    public final VerifyAccountActivity activity;

    public VerifyAccountTouchListener(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 8 is View.GONE and 0 is View.VISIBLE.
        activity.clearEmailButton.setVisibility(8);
        if (activity.passwordField.getText().toString().trim().length() > 0) {
            activity.clearPasswordButton.setVisibility(0);
            // Returning false leaves the touch for the view's normal handling, such as focus and
            // cursor.
            return false;
        }
        activity.clearPasswordButton.setVisibility(8);
        return false;
    }
}
