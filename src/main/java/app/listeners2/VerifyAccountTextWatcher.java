/*
 * Text watcher for the verify-account form. After each edit it shows the clear-password button
 * when the password is non-empty, and enables the Next item only if the email is non-empty too;
 * with an empty password it hides that button and disables Next.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import android.view.View;
import com.soltator.activities.VerifyAccountActivity;

public class VerifyAccountTextWatcher implements TextWatcher {
    public final VerifyAccountActivity activity;

    public VerifyAccountTextWatcher(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean nextEnabled = true;
        // trim() makes input of only whitespace count as empty.
        if (activity.passwordField.getText().toString().trim().length() > 0) {
            // The clear-email button is hidden only in this branch; with an empty password its
            // visibility stays as it was.
            activity.clearEmailButton.setVisibility(View.GONE);
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
            // nextMenuItem may be null when no menu item has been assigned, and the button
            // visibility above is still updated then.
            if (activity.nextMenuItem != null) {
                MenuItem menuItem = activity.nextMenuItem;
                if (activity.emailField.getText().toString().trim().length() <= 0) {
                    nextEnabled = false;
                }
                menuItem.setEnabled(nextEnabled);
                return;
            }
            return;
        }
        if (activity.nextMenuItem != null) {
            activity.nextMenuItem.setEnabled(false);
        }
        activity.clearPasswordButton.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
