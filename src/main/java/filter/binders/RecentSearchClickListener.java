/*
 * Reopens a saved search when its row is tapped by handing the search and the row's context to
 * GarvoDexFragment.startSearch.
 */
package filter.binders;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.garvodex.fragments.GarvoDexFragment;

import filter.binders.RecentSearchesAdapter.RecentSearchViewHolder;

public class RecentSearchClickListener implements View.OnClickListener {
    public final RecentSearchViewHolder holder;
    public final GarvoDexSearch search;

    public RecentSearchClickListener(RecentSearchViewHolder holder, GarvoDexSearch search) {
        this.holder = holder;
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        // The row's own context is used, so the listener needs no other reference to a screen.
        GarvoDexFragment.startSearch(this.holder.itemView.getContext(), this.search);
    }
}
