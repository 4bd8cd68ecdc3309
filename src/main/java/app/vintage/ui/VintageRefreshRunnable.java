/*
 * Applies a signal to one vintage row of a supercard section: a UWP_WINE_POS signal only redraws
 * the row, any other signal removes it, and removing the last row deactivates the whole section
 * instead.
 */
package app.vintage.ui;

import com.soltator.jsonModels.SignalType;

import adapters.ExploreResultsAdapter;
import app.model2.SignalHolder;
import app.elbevik.SupercardSection;

public final class VintageRefreshRunnable implements Runnable {
    public final SignalHolder item;
    public final SupercardSection fragment;
    public final long itemId;

    public VintageRefreshRunnable(SignalHolder signalHolder, SupercardSection supercardSection, long itemId) {
        this.item = signalHolder;
        this.fragment = supercardSection;
        this.itemId = itemId;
    }

    @Override
    public final void run() {
        if (SignalType.Name.UWP_WINE_POS.equals(item.name)) {
            fragment.resultsAdapter.notifyItemChanged(fragment.findVintagePosition(itemId));
        } else if (fragment.resultsAdapter.getItemCount() > 1) {
            ExploreResultsAdapter adapter = fragment.resultsAdapter;
            int position = fragment.findVintagePosition(itemId);
            // The vintage is removed from the backing list before notifyItemRemoved, so the
            // adapter's count already matches what the RecyclerView is told.
            adapter.vintages.remove(position);
            adapter.notifyItemRemoved(position);
        } else {
            // With at most one row left, the section is hidden by marking it inactive and
            // reporting its own position 0 as removed, and the vintage list is left as it is.
            fragment.active = false;
            fragment.notifyItemRemoved(0);
        }
    }
}
