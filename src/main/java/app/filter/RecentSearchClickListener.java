/*
 * Opens the saved search of a tapped recent-search row. It reads the row's adapter position at
 * click time rather than at bind time, so the listener stays correct after items move.
 */
package app.filter;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.garvodex.fragments.GarvoDexFragment;

public class RecentSearchClickListener implements View.OnClickListener {
    public final RecentSearchesAdapter adapter;
    public final RecentSearchesAdapter.RecentSearchViewHolder holder;

    public RecentSearchClickListener(RecentSearchesAdapter adapter, RecentSearchesAdapter.RecentSearchViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative position (NO_POSITION) means the row is being removed or is not laid out yet,
        // so the tap is ignored.
        if (position < 0) {
            return;
        }
        GarvoDexSearch search = adapter.searches.get(position);
        GarvoDexFragment.startSearch(adapter.context, search);
    }
}
