/*
 * When the marked list reports a removal, puts an add-more-from-merchant card back into the
 * adapter at the stored position and scrolls to it. The adapter's hasMore flag is shared state:
 * when it is already set, the item at the list's first global position is removed before the
 * insert, and it is set again afterwards.
 */
package adapters;

import market.bands.AddMoreFromMerchantCard;
import app.explore.SuperCardType;

public class ItemRemovalCallback implements AddMoreFromMerchantCard.Marker {
    public final ElbeVikAdapter fragment;
    public final int position;
    public final AddMoreFromMerchantCard list;

    public ItemRemovalCallback(ElbeVikAdapter fragment, int position, AddMoreFromMerchantCard list) {
        this.fragment = fragment;
        this.position = position;
        this.list = list;
    }

    public void onRemoved() {
        synchronized (this) {
            int position = this.position;
            // A position of -1 means there is no slot to fill, so nothing changes.
            if (position != -1) {
                if (fragment.hasMore) {
                    try {
                        int toRemove = fragment.getGlobalPosition(list, 0);
                        fragment.removeCard(toRemove);
                        fragment.notifyItemRemoved(toRemove);
                        // Removing an item ahead of the target shifts the target up by one. For
                        // example, removing index 2 moves a target of 5 to 4.
                        if (toRemove < position) {
                            position--;
                        }
                    } catch (Exception ignored) {
                    }
                }
                fragment.insertCard(position, SuperCardType.ADD_MORE_FROM_MERCHANT, null);
                fragment.notifyItemInserted(position);
                fragment.recyclerView.smoothScrollToPosition(position);
                fragment.hasMore = true;
            }
        }
    }
}
