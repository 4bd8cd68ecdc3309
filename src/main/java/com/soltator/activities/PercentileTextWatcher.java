/*
 * Text watcher bound to one row of the percentile override list. After each edit it finds the
 * row's item by the holder's current adapter position and saves the entered whole number in the
 * app's shared preferences under that item's key. Only afterTextChanged acts.
 */
package com.soltator.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.CoreApplication;

public class PercentileTextWatcher implements TextWatcher {
    public final OverridePercentileActivity.PercentileAdapter adapter;
    public final OverridePercentileActivity.PercentileAdapter.ViewHolder holder;

    public PercentileTextWatcher(OverridePercentileActivity.PercentileAdapter adapter, OverridePercentileActivity.PercentileAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The item is looked up at edit time, so a recycled holder writes to the item it currently
        // shows.
        OverridePercentileActivity.PercentileItem clickedItem = adapter.items.get(holder.getAdapterPosition());

        try {
            // apply() saves in the background; typing "7" and then "75" stores 7 and then 75 under
            // the same key, so the last number entered wins.
            CoreApplication.instance.getPreferences().edit().putInt(clickedItem.key, Integer.parseInt(s.toString())).apply();
        } catch (Exception e) {
            // text that is not a number is not stored
        }
    }
}
