/*
 * Shows one wine vintage inside its own nested RecyclerView, or a loading card while the vintage
 * is still missing. When the OneVintage item has a vintage, each bind builds a fresh
 * ExploreResultsAdapter for that single vintage and passes it the inherited options, callbacks,
 * review cache and failed review ids. Otherwise it starts a BackgroundTask for the item, at most
 * once per localUniqueId as tracked in loadingVintageIds. The item's callComplete flag hides the
 * loading card in either case.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.models.OneVintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.wine_adventure.R;

import app.background.BackgroundTask;
import app.feed.AnalyticsScreen;
import app.cytato.VintageExploreLoader;
import app.vintage.ui.SearchConfig;
import adapters.ExploreResultsAdapter;
import androidx.collection.LongSparseArray;
import sections.SectionHost;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OneVintageAdapter extends OptionsBinder {
    public VintageExploreLoader.ExploreData exploreData;
    /**
     * Holds the localUniqueId of each item whose load has started, so binding the same item again
     * while it loads does not start a second task; the initial capacity is 10.
     */
    public final Set<Long> loadingVintageIds = new HashSet<>(10);
    public static final int NO_FLAGS = 0;

    public OneVintageAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager,
                             AnalyticsScreen bandSource, SearchConfig searchConfig, VintageExploreLoader.ExploreData exploreData) {
        super(sectionHost, context, fragmentManager, bandSource, searchConfig);
        this.exploreData = exploreData;
    }

    public static class OneVintageViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView vintageRecyclerView;
        public final View loadingView;

        public OneVintageViewHolder(View itemView) {
            super(itemView);

            vintageRecyclerView = itemView.findViewById(R.id.one_vintage_recycler_view);
            loadingView = itemView.findViewById(R.id.wine_card_loading);
        }
    }

    /**
     * Chooses between the nested list and the loading card from whether the item's vintage is set,
     * then applies the callComplete override.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneVintageAdapter.OneVintageViewHolder oneVintageViewHolder = (OneVintageAdapter.OneVintageViewHolder) holder;
        OneVintage oneVintage = (OneVintage) getItem(position);
        if (oneVintage.vintage != null) {
            oneVintageViewHolder.loadingView.setVisibility(View.GONE);
            oneVintageViewHolder.vintageRecyclerView.setVisibility(View.VISIBLE);
            // Checkout prices are shown only when the item's price availability type equals xdo;
            // calling equals on the constant means a null type gives false.
            boolean showCheckoutPrices = PriceAvailabilityType.xdo.equals(oneVintage.priceAvailabilityType);

            // The context is cast to FragmentActivity, so this binder must be built with such an
            // activity; any other context throws ClassCastException here.
            ExploreResultsAdapter exploreResultsAdapter = new ExploreResultsAdapter((FragmentActivity) context,
                    fragmentManager, callbacks);

            exploreResultsAdapter.mixedCaseHelper = options;
            exploreResultsAdapter.showCheckoutPrices = showCheckoutPrices;
            synchronized (exploreResultsAdapter) {
                exploreResultsAdapter.appendVintages(Collections.singletonList(oneVintage.vintage));
            }
            // useCheckoutPrice is set to true for every vintage, whatever showCheckoutPrices is,
            // and checkoutPrice is copied from the item.
            exploreResultsAdapter.useCheckoutPrice = true;
            exploreResultsAdapter.checkoutPrice = oneVintage.checkoutPrice;
            // The inherited review cache and failed review ids are each read into a local and
            // copied in only when non-null.
            LongSparseArray<ReviewBackend> cachedReviews = reviewCache;
            if (cachedReviews != null) {
                exploreResultsAdapter.reviewCache.putAll(cachedReviews);
            }
            List<Long> reviewIds = failedReviewIds;
            if (reviewIds != null) {
                exploreResultsAdapter.noReviewIds.addAll(reviewIds);
            }
            exploreResultsAdapter.sourceName = oneVintage.source;
            // The nested list shows checkboxes and does not load market prices.
            exploreResultsAdapter.showCheckboxes = true;
            exploreResultsAdapter.loadMarketPrices = false;
            // A new adapter replaces whatever list a recycled holder had, so no state from an
            // earlier vintage carries over.
            oneVintageViewHolder.vintageRecyclerView.setAdapter(exploreResultsAdapter);
        } else {
            oneVintageViewHolder.loadingView.setVisibility(View.VISIBLE);
            oneVintageViewHolder.vintageRecyclerView.setVisibility(View.GONE);
            // The first bind for an id records it and starts the task; later binds with the same
            // id only show the loading card.
            if (!loadingVintageIds.contains(oneVintage.localUniqueId)) {
                loadingVintageIds.add(oneVintage.localUniqueId);
                // Each load runs on a fresh single thread executor, shut down once the load ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new BackgroundTask(this, oneVintage, oneVintageViewHolder, 6));
                executor.shutdown();
            }
        }
        // Runs after either branch, so an item marked callComplete hides the loading card even
        // when its vintage is still null, which leaves neither the list nor the loader visible.
        if (oneVintage.callComplete) {
            oneVintageViewHolder.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_vintage_binder_item, parent, false);
        return new OneVintageAdapter.OneVintageViewHolder(view);
    }

}
