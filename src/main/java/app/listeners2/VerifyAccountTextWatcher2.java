/*
 * Updates the verify account screen after each edit. The clear email button follows whether the
 * trimmed email is non-empty, and the next item is enabled only when both the trimmed email and
 * the trimmed password hold text.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

public class VerifyAccountTextWatcher2 implements TextWatcher {

    public final VerifyAccountActivity activity;

    public VerifyAccountTextWatcher2(VerifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int emailLength = activity.emailField.getText().toString().trim().length();
        if (emailLength > 0) {
            // While an email is present, the password clear button is hidden on every edit.
            activity.clearPasswordButton.setVisibility(View.GONE);
            activity.clearEmailButton.setVisibility(View.VISIBLE);

            // The next item can be null, so it is checked in both branches; the button visibility
            // updates happen either way.
            if (activity.nextMenuItem != null) {
                int passwordLength = activity.passwordField.getText().toString().trim().length();
                if (passwordLength > 0) {
                    activity.nextMenuItem.setEnabled(true);
                } else {
                    activity.nextMenuItem.setEnabled(false);
                }
            }
        } else {
            if (activity.nextMenuItem != null) {
                activity.nextMenuItem.setEnabled(false);
            }
            // An empty email leaves the password clear button as it was.
            activity.clearEmailButton.setVisibility(View.GONE);
        }
    }
}
