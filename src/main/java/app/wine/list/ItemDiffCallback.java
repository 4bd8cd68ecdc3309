/*
 * Makes DiffUtil compare a fixed size of 20 with the adapter's current item count: old-to-new when
 * sameOrder is true, and the reverse otherwise.
 */
package app.wine.list;

import androidx.recyclerview.widget.DiffUtil;

public class ItemDiffCallback extends DiffUtil.Callback {

    public final boolean sameOrder;
    public final MentionListAdapter adapter;

    public ItemDiffCallback(MentionListAdapter adapter, boolean changeOrder) {

        this.adapter = adapter;
        sameOrder = changeOrder;
    }

    @Override
    public int getOldListSize() {
        return sameOrder ? 20 : adapter.getItemCount();
    }

    @Override
    public int getNewListSize() {
        return sameOrder ? adapter.getItemCount() : 20;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Because no two rows ever match, DiffUtil reports every old row as removed and every new
        // row as inserted.
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }
}
