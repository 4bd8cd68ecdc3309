/*
 * Tells DiffUtil how two FeatureFlag lists differ: items count as the same entry when their
 * toString text matches, and as unchanged only when equals also holds, so a flag with a stable
 * string form but other changed state is reported as a content change.
 */
package app.wine.list;

import androidx.recyclerview.widget.DiffUtil;

import app.feed.FeatureFlag;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {

    public final List<FeatureFlag> oldItems;
    public final List<FeatureFlag> newItems;

    public DiffCallback(OverrideTweakAdapter overrideTweakAdapter, List<FeatureFlag> oldItems, List<FeatureFlag> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).toString().equals(newItems.get(newItemPosition).toString());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }
}
