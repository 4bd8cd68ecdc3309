/*
 * Lets DiffUtil find merchant rows whose selection state changed while the rows themselves stay
 * put. Both sizes come from the adapter's current facet ids, and every pair counts as the same
 * item. Contents match only at equal positions, and only where the id is absent from both
 * selection maps or present in both.
 */
package com.soltator.fragments;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Map;

public class MerchantDiffCallback extends DiffUtil.Callback {

    public final FilterMerchantFragment.MerchantAdapter filter;
    public final Map oldSelection;
    public final Map newSelection;

    public MerchantDiffCallback(FilterMerchantFragment.MerchantAdapter filterMerchantFragment, Map oldSelection, Map newSelection) {
        filter = filterMerchantFragment;
        this.oldSelection = oldSelection;
        this.newSelection = newSelection;
    }

    @Override
    public int getOldListSize() {
        return filter.facet != null && filter.facet.ids != null ? filter.facet.ids.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return filter.facet != null && filter.facet.ids != null ? filter.facet.ids.size() : 0;
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if(oldItemPosition == newItemPosition) {
            // Ids are held as strings, so each one is parsed to Long to match the map keys. For
            // example, id "12" present in the old map but not in the new one gives false, and that
            // row is rebound.
            Long id = Long.valueOf(filter.facet.ids.get(oldItemPosition));
            if(
                    (oldSelection.get(id) == null && newSelection.get(id) == null) ||
                            (oldSelection.get(id) != null && newSelection.get(id) != null)
            ) {
                return true;
            }
        }
        return false;
    }

}
