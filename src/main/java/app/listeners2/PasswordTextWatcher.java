/*
 * Keeps the change-password screen's controls in step with the password field after each edit. It
 * sets the edited flag, the done item's enabled state and the clear button's visibility.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.ChangePasswordActivity;

public class PasswordTextWatcher implements TextWatcher {
    public final ChangePasswordActivity activity;

    public PasswordTextWatcher(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Nothing is updated until the done menu item exists.
        if (this.activity.doneMenuItem != null) {
            this.activity.passwordEdited = false;
            if (this.activity.passwordInput.getText().toString().length() > 0) {
                this.activity.passwordEdited = true;
                // With text present, the done item's enabled state mirrors the activity's
                // submitting flag.
                this.activity.doneMenuItem.setEnabled(this.activity.submitting);
                this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                this.activity.doneMenuItem.setEnabled(false);
                // INVISIBLE keeps the button's space, so the layout does not shift when the field
                // empties.
                this.activity.clearPasswordButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
