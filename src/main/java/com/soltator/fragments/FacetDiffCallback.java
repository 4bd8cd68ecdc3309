/*
 * Compares two facet snapshots for DiffUtil. List sizes come from each facet's ids, with a null
 * facet or null id list counted as empty. Items match when the ids at the two positions are equal,
 * and contents match when the results entries at those positions are equal, so results must be
 * indexed in parallel with ids.
 */
package com.soltator.fragments;

import androidx.recyclerview.widget.DiffUtil;

import com.soltator.restmanager.vivinomodels.Facet;

public class FacetDiffCallback extends DiffUtil.Callback {

    public final Facet oldFacet;
    public final Facet newFacet;

    /**
     * The adapter argument is not stored; only the two facets are kept.
     */
    public FacetDiffCallback(FilterMerchantFragment.MerchantAdapter filterMerchantFragment, Facet oldFacet, Facet newFacet) {
        this.oldFacet = oldFacet;
        this.newFacet = newFacet;
    }

    @Override
    public int getOldListSize() {
        return oldFacet != null && oldFacet.ids != null ? oldFacet.ids.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newFacet != null && newFacet.ids != null ? newFacet.ids.size() : 0;
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldFacet.ids.get(oldItemPosition).equals(newFacet.ids.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldFacet.results.get(oldItemPosition).equals(newFacet.results.get(newItemPosition));
    }

}
