/*
 * Handles a tap on an option in the filter list in one of two ways. If the option's value is a
 * list, the row is replaced in place by its sub-options and the adapter is refreshed. Otherwise
 * the fragment switches to facet counts and gets a new adapter listing all items of the option's
 * category, or of the fragment's filter type when the option is null. Either way the listener is
 * told the list scrolled.
 */
package app.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.restmanager.vivinomodels.Facet;

import app.explore.FilterCategory;

import java.util.List;

public final class FilterOptionClickListener implements View.OnClickListener {
    public final FilterTypeFragment.FilterAdapter adapter;
    public final int position;
    public final FilterSelectActivity.FilterItem option;

    @Override
    public final void onClick(View view) {
        final FilterTypeFragment.FilterAdapter adapter = this.adapter;
        final int position = this.position;
        final FilterSelectActivity.FilterItem option = this.option;
        // Fetched before branching so both the expanded list and the new adapter use the same
        // counts.
        final Facet facet = adapter.fragment.listener.getFacet(adapter.fragment.filterType, true);
        if (option != null && option.value instanceof List) {
            // Expand the option in place into its sub-options
            final List list = (List) option.value;
            // Removing then inserting at one position keeps later rows after the sub-options; a
            // list of five rows with position 1 and three sub-options becomes seven rows.
            adapter.items.remove(position);
            adapter.items.addAll(position, list);
            adapter.facet = facet;
            adapter.notifyDataSetChanged();
        }
        else {
            final FilterTypeFragment fragment = adapter.fragment;
            fragment.showFacetCounts = true;
            final RecyclerView recyclerView = fragment.recyclerView;
            FilterCategory type;
            if (option != null) {
                type = option.type;
            }
            else {
                type = fragment.filterType;
            }
            // The new adapter keeps the faceted flag of the current one.
            recyclerView.setAdapter(fragment.new FilterAdapter(fragment.listener.getAllItems(type), facet, adapter.faceted));
        }
        adapter.fragment.listener.onListScrolled();
    }

    public FilterOptionClickListener(final FilterTypeFragment.FilterAdapter adapter, final int position, final FilterSelectActivity.FilterItem option) {
        this.adapter = adapter;
        this.position = position;
        this.option = option;
    }
}
