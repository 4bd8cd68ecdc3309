/*
 * Toggles the clear buttons of the online-shop form as the watched text changes: the name clear
 * button is hidden, and the URL clear button shows only while the URL field holds text.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.AddOnlineShopActivity;

public class AddOnlineShopSearchWatcher implements TextWatcher {
    public final AddOnlineShopActivity activity;

    public AddOnlineShopSearchWatcher(AddOnlineShopActivity activity) {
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
        // Hidden on every edit this watcher sees, whatever the URL field holds.
        activity.nameClearButton.setVisibility(View.GONE);
        // The length is untrimmed, so a URL of only spaces still shows the clear button.
        if (activity.urlField.getText().toString().length() > 0) {
            activity.urlClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.urlClearButton.setVisibility(View.GONE);
        }
    }
}
