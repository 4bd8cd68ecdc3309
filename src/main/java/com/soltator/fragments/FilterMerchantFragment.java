package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NotInSetPredicate;
import app.explore.FilterCategory;
import app.listeners2.ClickHandler2;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.tasks.DispatchTask;
import com.soltator.views.databinding.MerchantItemBinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import soltator.web.app.R;

/**
 * Merchant filter page: one row per merchant of the search's merchant facet with its wine count.
 * The merchants are read from the database a page at a time (FilterMerchantViewModel); a tap on a
 * row opens the results of the current search at that merchant.
 */
public class FilterMerchantFragment extends FilterTypeFragment {

    public static final int PAGE_SIZE = 20;

    public FilterMerchantViewModel merchantViewModel;
    public FilterListener filterSource;
    public Facet selectedFacet;
    public MerchantAdapter merchantAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filter_layout, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingBar = rootView.findViewById(R.id.loading);
        filterType = FilterCategory.MERCHANT;
        // The rows come from the facet, so the base class never lists its filter items here.
        facetedMode = true;
        filterSource = listener;
        merchantViewModel = new ViewModelProvider(this).get(FilterMerchantViewModel.class);
        merchantAdapter = new MerchantAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(merchantAdapter);
        merchantViewModel.merchantsLiveData.observe(getViewLifecycleOwner(), merchantAdapter::setMerchants);
        refreshAdapter();
        return rootView;
    }

    @Override
    public void refreshAdapter() {
        if (merchantAdapter == null || listener == null) {
            return;
        }
        selectedFacet = listener.getFacet(FilterCategory.MERCHANT, false);
        merchantAdapter.setFacet(selectedFacet);
        loadPage(0);
    }

    /**
     * The merchant ids of one page of the facet, in the facet's order.
     */
    public List<String> getPageIds(Facet facet, int page) {
        if (facet == null || facet.ids == null || page * PAGE_SIZE >= facet.ids.size()) {
            return Collections.emptyList();
        }
        return facet.ids.subList(page * PAGE_SIZE, Math.min(facet.ids.size(), (page + 1) * PAGE_SIZE));
    }

    /**
     * Reads the merchants of the page that are not loaded yet; the view model posts them.
     */
    public final void loadPage(int page) {
        List<Long> ids = (List<Long>) FilterMerchantViewModel.toLongIds(getPageIds(selectedFacet, page)).stream()
                .filter(new NotInSetPredicate(merchantViewModel)).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            merchantViewModel.executor.execute(new DispatchTask(merchantViewModel, ids, null, 2));
        }
    }

    public static class MerchantViewHolder extends RecyclerView.ViewHolder {
        public final MerchantItemBinding binding;

        public MerchantViewHolder(MerchantItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class MerchantAdapter extends RecyclerView.Adapter<MerchantViewHolder> {
        public final FilterMerchantFragment fragment;
        public Facet facet;
        public Map<Long, Merchant> merchants = new HashMap<>();

        public MerchantAdapter(FilterMerchantFragment fragment) {
            this.fragment = fragment;
        }

        public final void setFacet(Facet newFacet) {
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new FacetDiffCallback(this, facet, newFacet));
            facet = newFacet;
            diff.dispatchUpdatesTo(this);
        }

        public final void setMerchants(Map<Long, Merchant> newMerchants) {
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new MerchantDiffCallback(this, merchants, newMerchants));
            merchants = newMerchants;
            diff.dispatchUpdatesTo(this);
        }

        @Override
        public int getItemCount() {
            return facet != null && facet.ids != null ? facet.ids.size() : 0;
        }

        @Override
        public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MerchantViewHolder holder = new MerchantViewHolder(MerchantItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            holder.itemView.setOnClickListener(new ClickHandler2(this, holder, 7));
            return holder;
        }

        @Override
        public void onBindViewHolder(MerchantViewHolder holder, int position) {
            Merchant merchant = merchants.get(Long.valueOf(facet.ids.get(position)));
            if (merchant == null) {
                // Not read yet: its page is loaded and the row rebinds when it arrives.
                fragment.loadPage(position / PAGE_SIZE);
            }
            holder.binding.merchantName.setText(merchant != null ? merchant.getName() : "");
            holder.binding.description.setText(facet.results != null && position < facet.results.size() ? String.valueOf(facet.results.get(position)) : "");
        }
    }
}
