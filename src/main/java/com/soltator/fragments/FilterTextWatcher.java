/*
 * Reacts to edits in a filter search field. After each change it shows the clear button only when
 * there is text, asks the fragment's listener for items of the watched item's type that match the
 * text, and replaces the adapter's list with those results. The old first adapter entry is kept at
 * index 0, so the row at the top stays in place.
 */
package com.soltator.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.FilterSelectActivity;

import java.util.List;

public class FilterTextWatcher implements TextWatcher {

    public final FilterTypeFragment.FilterAdapter adapter;
    public final FilterTypeFragment.FilterAdapter.SearchHolder holder;
    public final FilterSelectActivity.FilterItem item;

    public FilterTextWatcher(FilterTypeFragment.FilterAdapter adapter, FilterTypeFragment.FilterAdapter.SearchHolder holder, FilterSelectActivity.FilterItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            holder.clearButton.setVisibility(View.GONE);
        } else {
            holder.clearButton.setVisibility(View.VISIBLE);
        }
        List<FilterSelectActivity.FilterItem> filterItems = adapter.fragment.listener.searchItems(item.type, s.toString());
        // This must run before clear() below, because it reads the old first entry; it also needs
        // a non-empty adapter list and a mutable list from searchItems.
        filterItems.add(0, adapter.items.get(0));
        adapter.items.clear();
        adapter.items.addAll(filterItems);
        adapter.notifyDataSetChanged();
    }
}
