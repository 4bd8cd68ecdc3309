/*
 * Handles the first tap on a wine description card by lifting the description's line limit and
 * asking the section host to redraw.
 */
package app.solbenor;

import android.view.View;

public class ExpandDescriptionListener implements View.OnClickListener {
    public final WineDescriptionAdapter adapter;
    public final WineDescriptionAdapter.WineDescriptionViewHolder holder;

    public ExpandDescriptionListener(WineDescriptionAdapter wineDescriptionAdapter, WineDescriptionAdapter.WineDescriptionViewHolder wineDescriptionViewHolder) {
        this.adapter = wineDescriptionAdapter;
        this.holder = wineDescriptionViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.holder.descriptionText.setMaxLines(Integer.MAX_VALUE);
        // Removing the card's click listener makes the expansion happen once: the adapter sets
        // this listener only when the holder is created, and a rebind does not set it again.
        this.holder.itemView.setOnClickListener(null);
        this.adapter.sectionHost.notifyDataSetChanged();
    }
}
