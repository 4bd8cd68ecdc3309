/*
 * Reads both inputs from the activity on every edit rather than using only the edited text, so the
 * result does not depend on which field triggered the change.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.CreateNewAccountActivity;

/**
 * Enables the 'Next' menu option based on whether both email and password are filled or not.
 */
public class CreateAccountTextWatcher implements TextWatcher {
    public final CreateNewAccountActivity activity;

    public CreateAccountTextWatcher(CreateNewAccountActivity activity) {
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
        // Lengths are untrimmed, so a single space in each field is enough to enable the item.
        int emailLength = activity.emailInput.getText().toString().length();
        if (emailLength > 0) {
            // The menu item can be null, so each branch checks it first; while it is null, edits
            // change nothing.
            if (activity.nextMenuItem != null) {
                int passwordLength = activity.passwordInput.getText().length();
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
        }
    }
}
