/*
 * Saves an edited tweak override as the user types. The value is keyed by the name of the entry at
 * the row's position among the adapter's filtered items, and the whole stored map is loaded,
 * changed and saved again on each edit.
 */
package app.wine.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.soltator.CoreApplication;

import app.feed.ConfigStore;

import java.util.Map;

public class TweakTextWatcher implements TextWatcher {
    public final OverrideTweakAdapter owner;

    public final OverrideTweakAdapter.OverrideTweakViewHolder viewHolder;

    public TweakTextWatcher(OverrideTweakAdapter owner, OverrideTweakAdapter.OverrideTweakViewHolder viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips changes made while the adapter fills the row, so binding does not write values
        // back.
        if (owner.isBinding) {
            return;
        }

        String value = viewHolder.overrideInput.getText().toString();
        boolean isInt = false;
        try {
            // a tweak whose current value parses as a number only accepts numbers
            Long.parseLong(viewHolder.valueText.getText().toString());
            isInt = true;
            Long.parseLong(value);
        } catch (NumberFormatException e) {
            if (isInt && !TextUtils.isEmpty(value)) {
                CoreApplication.showMessage("Unable to set a non-number value to a number tweak!");
                return;
            }
        }

        ConfigStore formatter = owner.formatter;
        int position = viewHolder.getAdapterPosition();
        String entryName = owner.filteredItems.get(position).toString();

        Map<String, String> allTweaks = formatter.loadTweaks();
        allTweaks.put(entryName, value);
        formatter.saveTweaks(allTweaks);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
