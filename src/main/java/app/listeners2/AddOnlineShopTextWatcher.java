/*
 * Keeps the add action and the name clear button in step with the name field: both are on only
 * while the trimmed name is non-empty, and the URL clear button is hidden on each edit.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.AddOnlineShopActivity;

public class AddOnlineShopTextWatcher implements TextWatcher {
    public final AddOnlineShopActivity activity;

    public AddOnlineShopTextWatcher(AddOnlineShopActivity activity) {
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
        activity.urlClearButton.setVisibility(View.GONE);
        // Trimmed, so a name of only spaces leaves the add item disabled and the clear button
        // hidden.
        if (activity.nameField.getText().toString().trim().length() > 0) {
            activity.addMenuItem.setEnabled(true);
            activity.nameClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.addMenuItem.setEnabled(false);
            activity.nameClearButton.setVisibility(View.GONE);
        }
    }
}
