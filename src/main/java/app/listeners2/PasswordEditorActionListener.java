/*
 * Submits the new password on any editor action from the keyboard, whatever the action id.
 */
package app.listeners2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.activities.ChangePasswordActivity;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final ChangePasswordActivity activity;

    public PasswordEditorActionListener(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        this.activity.submitNewPassword();
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }
}
