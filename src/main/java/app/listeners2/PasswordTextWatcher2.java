/*
 * Keeps ChangePasswordActivity's done menu item and repeat-password clear button in step with
 * whether the repeat-password field holds text. It reads repeatPasswordInput whatever field it is
 * attached to, and it does nothing until the activity has created doneMenuItem.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import com.soltator.activities.ChangePasswordActivity;

public class PasswordTextWatcher2 implements TextWatcher {
    public final ChangePasswordActivity activity;

    public PasswordTextWatcher2(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        // Before the options menu exists, submitting also keeps its previous value.
        if (this.activity.doneMenuItem != null) {
            this.activity.submitting = false;
            // When the field has text, submitting becomes true, but the done item is enabled only
            // if passwordEdited is also true. An empty field disables the done item and hides the
            // clear button.
            if (this.activity.repeatPasswordInput.getText().toString().length() > 0) {
                this.activity.submitting = true;
                this.activity.doneMenuItem.setEnabled(this.activity.passwordEdited);
                // INVISIBLE rather than GONE, so the clear button keeps its layout space.
                this.activity.clearRepeatPasswordButton.setVisibility(View.VISIBLE);
            } else {
                this.activity.doneMenuItem.setEnabled(false);
                this.activity.clearRepeatPasswordButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
