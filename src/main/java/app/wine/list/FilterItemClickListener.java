/*
 * Click handler that forwards a tap to QuickCompareAdapter.onCompareClick with the
 * MatchViewHolder's wine image view and the position fixed when the listener was built.
 */
package app.wine.list;

import app.tallelia.MatchViewHolder;

public final class FilterItemClickListener implements android.view.View.OnClickListener {
    public final QuickCompareAdapter adapter;
    public final MatchViewHolder item;
    public final int position;

    @Override
    public final void onClick(android.view.View view) {
        adapter.onCompareClick(item.wineImageView, position);
    }

    public FilterItemClickListener(QuickCompareAdapter adapter, MatchViewHolder item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
