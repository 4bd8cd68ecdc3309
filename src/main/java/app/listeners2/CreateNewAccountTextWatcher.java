/*
 * After every text change, re-evaluates the activity's next menu item: it is enabled only while
 * the password has at least one character and the trimmed email is not empty. The menu item can be
 * null, so each path checks it before use and does nothing when it is absent.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import com.soltator.activities.CreateNewAccountActivity;

public class CreateNewAccountTextWatcher implements TextWatcher {
    public final CreateNewAccountActivity activity;

    public CreateNewAccountTextWatcher(CreateNewAccountActivity createNewAccountActivity) {
        this.activity = createNewAccountActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        if (this.activity.passwordInput.getText().length() > 0) {
            MenuItem menuItem = this.activity.nextMenuItem;
            if (menuItem != null) {
                // The email is trimmed but the password is not, so a password of one space counts
                // while an email of "  " trims to length 0 and keeps the item disabled.
                if (this.activity.emailInput.getText().toString().trim().length() > 0) {
                    this.activity.nextMenuItem.setEnabled(true);
                    return;
                } else {
                    this.activity.nextMenuItem.setEnabled(false);
                    return;
                }
            }
            return;
        }
        // An empty password disables the item whatever the email holds.
        MenuItem menuItem2 = this.activity.nextMenuItem;
        if (menuItem2 != null) {
            menuItem2.setEnabled(false);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
