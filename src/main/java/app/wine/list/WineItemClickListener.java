/*
 * Click handler that forwards a tap to QuickCompareAdapter.onCompareClick with the
 * WineViewHolder's wine image view and the position fixed when the listener was built.
 */
package app.wine.list;

import app.tallelia.WineViewHolder;

public final class WineItemClickListener implements android.view.View.OnClickListener {
    public final QuickCompareAdapter adapter;
    public final WineViewHolder item;
    public final int position;

    @Override
    public final void onClick(android.view.View view) {
        adapter.onCompareClick(item.wineImageView, position);
    }

    public WineItemClickListener(QuickCompareAdapter adapter, WineViewHolder item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
