package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.AddPriceActivity;

/**
 * Enables the add button of the price screen once the price is edited.
 */
public class PriceTextWatcher implements TextWatcher {
    public final AddPriceActivity activity;

    public PriceTextWatcher(AddPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Before the menu is created there is no add item, so nothing is updated.
        if (activity.addMenuItem != null) {
            activity.addMenuItem.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
