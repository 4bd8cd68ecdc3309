/*
 * Updates the password reset screen after each edit of its email field. The send item is enabled
 * only for a valid trimmed email, and the clear button shows whenever the field holds any text.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.NewPasswordActivity;

public class NewPasswordTextWatcher implements TextWatcher {

    public final NewPasswordActivity activity;

    public NewPasswordTextWatcher(NewPasswordActivity activity) {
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
        // Nothing changes until the send menu item exists, including the clear button, which then
        // keeps its previous visibility.
        if (activity.sendMenuItem != null) {
            int emailLength = activity.emailField.getText().toString().length();
            if (emailLength > 0) {
                // enable the Send menu if email is valid
                if (NewPasswordActivity.isValidEmail(activity, activity.emailField.getText().toString().trim())) {
                    activity.sendMenuItem.setEnabled(true);
                } else {
                    activity.sendMenuItem.setEnabled(false);
                }
                // Shown for any non-empty text, valid or not; with only spaces, the send item
                // stays off but the clear button still appears.
                activity.clearEmailButton.setVisibility(View.VISIBLE);
            } else {
                activity.sendMenuItem.setEnabled(false);
                // INVISIBLE rather than GONE keeps the button's layout space reserved.
                activity.clearEmailButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
