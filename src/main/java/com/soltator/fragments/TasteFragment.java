/*
 * Shows taste distribution graphs for a search narrowed to exactly one wine type, one graph with a
 * two-thumb range slider per taste dimension, plus a localized result count. onCreateView binds
 * the views, then updateEmptyState picks the message and list visibility from the number of
 * selected types. loadDistribution then fetches the structure from the API into
 * DistributionAdapter. The shared search comes from listener, slider changes go out through
 * TasteSliderListener, and counts arrive as IntHolder events.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.models.PairF;
import com.soltator.DebouncedClickListener;
import com.soltator.restmanager.jsonModels.DistributionStructure;
import com.soltator.views.StructureGraphMultiSlider;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model2.IntHolder;

import app.dispatch.ActionRunnable;

import app.network2.SessionManager;

import app.explore.FilterCategory;

import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

public class TasteFragment extends FilterTypeFragment {

    public TasteFragment.DistributionAdapter adapter;
    public RecyclerView dimensionsList;

    public ContentLoadingProgressBar loadingBar2;
    public TextView emptyMessage;
    public TextView goToTypesButton;
    public TextView resultCount;
    /**
     * One-shot flag: refreshAdapter sets it, and the next updateResultCount call clears it and
     * does nothing else.
     */
    public boolean skipNextUpdate;

    public final static int DEFAULT_POSITION = 0;

    @Override
    public void refreshAdapter() {
        // Skip the next result count update.
        skipNextUpdate = true;
        updateEmptyState();
    }

    public final void loadDistribution() {
        // With zero or several types, the view stays as updateEmptyState left it. With exactly one
        // type, the loop below yields a one-element id list.
        if (listener.getSearch().getWine_types() == null || listener.getSearch().getWine_types().size() != 1) {
            return;
        }

        loadingBar2.show();

        GarvoDexSearch search = listener.getSearch();

        ArrayList<Integer> wineTypeIds = new ArrayList<>();
        for (WineType wineType : search.getWine_types()) {
            wineTypeIds.add(wineType.number());
        }

        // Requires fragment arguments. A missing or non-positive merchant_id sends null instead of
        // a merchant list.
        long merchantId = getArguments().getLong("merchant_id");

        // Arguments are positional; the nulls fill parameters this screen does not set.
        SessionManager.getInstance().getApi().getDistributionStructure(
                merchantId > 0 ? Collections.singletonList(merchantId) : null,
                search.getWine_style_ids(),
                wineTypeIds,
                search.getCountry_codes(),
                search.getGrape_ids(),
                search.getFood_pairing_ids(),
                search.getRegion_ids(),
                null,
                null,
                search.getWine_years(),
                search.getPrice_range_minimum(),
                search.getPrice_range_maximum(),
                null,
                null,
                search.getCurrency(),
                null,
                search.getBottle_size_ids()
        ).enqueue(new Callback<DistributionStructure>() {
            @Override
            public void onFailure(Call<DistributionStructure> call, Throwable t) {
                // On failure the list keeps whatever it showed before; the empty message appears
                // only if the adapter has no rows.
                loadingBar2.post(new ActionRunnable(loadingBar2, 18));
                emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponse(Call<DistributionStructure> call, Response<DistributionStructure> response) {
                loadingBar2.hide();

                // A non-successful response only hides the loading bar; the list and message stay
                // as they were.
                if (response.isSuccessful()) {
                    dimensionsList.setVisibility(View.VISIBLE);

                    DistributionStructure value = response.body();
                    // Assumes a body is present on success; the adapter rebuilds its rows from it.
                    adapter.setDistributionStructure(value.structure);

                    if (adapter.getItemCount() == 0) {
                        emptyMessage.setVisibility(View.VISIBLE);
                    }
                    else {
                        emptyMessage.setVisibility(View.GONE);
                        // The count comes from listener.getSelectedCount() and still passes
                        // through the skipNextUpdate check.
                        updateResultCount(listener.getSelectedCount());
                    }
                }
            }
        });
    }

    public final void updateResultCount(int count) {
        // Returns early if onCreateView has not yet bound the view or the fragment has no context.
        if (resultCount == null || getContext() == null) {
            return;
        }

        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }

        // Made visible before the type check, so with no types the previous text stays shown.
        resultCount.setVisibility(View.VISIBLE);

        if (listener.getSearch().getWine_types() == null || listener.getSearch().getWine_types().isEmpty()) {
            return;
        }

        // Only the first selected type names the result. E.g. a count of 1234 on a RED search is
        // formatted as 1,234 in an English locale and inserted into result_count with the
        // localized red string.
        WineType type = listener.getSearch().getWine_types().get(0);
        int typeRes;
        switch (type) {
            case RED:
                typeRes = com.soltator.database.R.string.localized_red;
                break;
            case WHITE:
                typeRes = com.soltator.database.R.string.localized_white;
                break;
            case SPARKLING:
                typeRes = com.soltator.database.R.string.localized_sparkling;
                break;
            case ROSE:
                typeRes = com.soltator.database.R.string.localized_rose;
                break;
            case DESSERT:
                typeRes = com.soltator.database.R.string.localized_dessert;
                break;
            case FORTIFIED:
                typeRes = com.soltator.database.R.string.localized_fortified;
                break;
            // Any type outside the six listed falls back to the unknown label.
            default:
                typeRes = com.soltator.database.R.string.localized_unknown;
                break;
        }
        resultCount.setText(getString(R.string.result_count, NumberFormat.getNumberInstance(SessionManager.getLocale()).format(count), getString(typeRes)));
    }

    public final void updateEmptyState() {
        // Hidden on every call; updateResultCount shows it again later.
        resultCount.setVisibility(View.GONE);
        List<WineType> wineTypes = null;

        if (listener != null) {
            wineTypes = listener.getSearch().getWine_types();
        }

        // An empty type list and a list of two or more each hide the graphs and show the
        // go-to-types button, each with its own message. A null list or exactly one type takes the
        // last branch.
        if (wineTypes != null && wineTypes.isEmpty()) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText(R.string.taste_is_subjective);
            goToTypesButton.setVisibility(View.VISIBLE);
            dimensionsList.setVisibility(View.GONE);
        }
        else if (wineTypes != null && wineTypes.size() > 1) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText(R.string.you_can_only_refine_your_specific_taste);
            goToTypesButton.setVisibility(View.VISIBLE);
            dimensionsList.setVisibility(View.GONE);
        }
        else {
            // Only the text changes here, so the message keeps whatever visibility the load
            // callbacks gave it.
            emptyMessage.setText(R.string.try_changing_the_filters);
            goToTypesButton.setVisibility(View.GONE);
            dimensionsList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taste, container, false);
        dimensionsList = view.findViewById(R.id.taste_dimensions);
        loadingBar2 = view.findViewById(R.id.loading);
        emptyMessage = view.findViewById(com.facebook.R.id.message);
        goToTypesButton = view.findViewById(R.id.go_to_types);
        resultCount = view.findViewById(R.id.result_count);

        // Set before any load, so the fragment reports itself as the taste filter category.
        this.filterType = FilterCategory.TASTE;

        updateEmptyState();

        // No load happens while listener is unset; setUserVisibleHint loads again when the page
        // becomes visible.
        if (listener != null) {
            // The request is asynchronous, so its callbacks run after adapter has been created
            // further down.
            loadDistribution();
        }

        goToTypesButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                listener.clearState();
            }
        });

        adapter = new TasteFragment.DistributionAdapter();
        dimensionsList.setAdapter(adapter);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder intHolder) {
        // The event's position field carries the result count.
        updateResultCount(intHolder.position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before the views exist are ignored. After that, each time the page is
        // shown it refreshes its state and reloads.
        if (isVisibleToUser && dimensionsList != null) {
            updateEmptyState();
            loadDistribution();
        }
    }

    public static class DistributionItem {
        public final StructureDimension dimension;
        /**
         * Passed unchanged to the graph as its data.
         */
        public Map<Float, Integer> values;

        public DistributionItem(StructureDimension dimension, Map<Float, Integer> values) {
            this.dimension = dimension;
            this.values = values;
        }
    }

    public class DistributionAdapter extends RecyclerView.Adapter {

        public List<DistributionItem> items;

        DistributionAdapter() {
            items = new ArrayList<>();
        }

        /**
         * Rows are rebuilt in a fixed order: intensity always, tannin for red, sweetness for red
         * or white, acidity always, fizziness for sparkling. A RED search gives four rows, WHITE
         * three, SPARKLING three (intensity, acidity, fizziness), and any other type two.
         */
        void setDistributionStructure(DistributionStructure.Structure structure) {
            items.clear();

            GarvoDexSearch search = listener.getSearch();

            // Must not be null for the disjoint checks below; loadDistribution calls this only
            // when exactly one type is set.
            List<WineType> types = search.getWine_types();
            items.add(new DistributionItem(StructureDimension.INTENSITY, structure.intensity));

            if (!Collections.disjoint(types, Collections.singletonList(WineType.RED))) {
                items.add(new DistributionItem(StructureDimension.TANNIN, structure.tannin));
            }

            if (!Collections.disjoint(types, Arrays.asList(WineType.RED, WineType.WHITE))) {
                items.add(new DistributionItem(StructureDimension.SWEETNESS, structure.sweetness));
            }

            items.add(new DistributionItem(StructureDimension.ACIDITY, structure.acidity));

            if (!Collections.disjoint(types, Collections.singletonList(WineType.SPARKLING))) {
                items.add(new DistributionItem(StructureDimension.FIZZINESS, structure.fizziness));
            }

            this.notifyDataSetChanged();
        }

        @Override
        public DistributionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TasteFragment.DistributionViewHolder(inflater.inflate(R.layout.item_taste_distribution, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DistributionViewHolder holder = (DistributionViewHolder) viewHolder;
            DistributionItem item = items.get(position);

            holder.graph.setGraphData(item.values);

            holder.legendLow.setText(item.dimension.getStringResourceId1());
            holder.legendHigh.setText(item.dimension.getStringResourceId2());

            GarvoDexSearch search = listener.getSearch();

            // The thumb range comes from the search's saved value for this row's dimension.
            PairF range = null;
            switch (item.dimension) {
                case INTENSITY:
                    range = search.getIntensity();
                    break;
                case TANNIN:
                    range = search.getTannin();
                    break;
                case SWEETNESS:
                    range = search.getSweetness();
                    break;
                case ACIDITY:
                    range = search.getAcidity();
                    break;
                case FIZZINESS:
                    range = search.getFizziness();
                    break;
            }

            // Without a saved range, the thumbs span 1 to 5.
            if (range == null) {
                range = PairF.create(1f, 5f);
            }

            // The listener is detached first so that setting the thumb values does not fire it,
            // including a listener left over from this holder's previous item.
            holder.graph.setOnTrackingChangeListener(null);
            // Thumb 0 takes the lower bound and thumb 1 the upper, both converted with
            // inverseNormalizeValue before they are set.
            holder.graph.getThumb(0).setValue(StructureGraphMultiSlider.inverseNormalizeValue(range.first));
            holder.graph.getThumb(1).setValue(StructureGraphMultiSlider.inverseNormalizeValue(range.second));

            // A new listener per bind ties slider moves to this row's item and the shared search.
            holder.graph.setOnTrackingChangeListener(new TasteSliderListener(this, item, search));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class DistributionViewHolder extends RecyclerView.ViewHolder {

        public final StructureGraphMultiSlider graph;
        public final TextView legendLow;
        public final TextView legendHigh;

        public DistributionViewHolder(View itemView) {
            super(itemView);
            // legend1 and legend2 receive the dimension's low and high captions in
            // onBindViewHolder.
            legendLow = (TextView) itemView.findViewById(R.id.legend1);
            legendHigh = (TextView) itemView.findViewById(R.id.legend2);
            graph = (StructureGraphMultiSlider) itemView.findViewById(R.id.structure_graph);
        }
    }
}
