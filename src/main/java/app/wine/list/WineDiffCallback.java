/*
 * Tells DiffUtil how two lists of onboarding items differ. Items are matched by their text
 * resource id, and a matched pair counts as changed only when its selected flag differs. A toggled
 * selection therefore becomes an item change rather than a removal and an insertion.
 */
package app.wine.list;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class WineDiffCallback extends DiffUtil.Callback {
    public final List<? extends OnboardingAdapter.OnboardingItem> oldItems;
    public final List<? extends OnboardingAdapter.OnboardingItem> newItems;

    public WineDiffCallback(OnboardingAdapter onboardingAdapter, List<? extends OnboardingAdapter.OnboardingItem> oldItems, List<? extends OnboardingAdapter.OnboardingItem> newItems) {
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
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).selected == newItems.get(newItemPosition).selected;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).textResId == newItems.get(newItemPosition).textResId;
    }
}
