/*
 * Compares a wine's vintages on horizontally snapping pages, one page per sort option from
 * VintageComparison.buildSortOptions. Each page is a nested list of vintages, and the tab layout
 * follows the pages. onCreate needs a positive ARG_WINE_ID, otherwise it finishes. It queues a
 * CheckoutPriceJob and keeps the job's id. A VintageAvailabilityMap event with a matching name
 * stores the merchant prices and rebuilds the pages. Bus events are received only between onStart
 * and onStop.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.views.CustomTabLayout;
import com.soltator.views.ViewUtils;

import app.feed.VintageComparison;

import app.jobs.CheckoutPriceJob;

import app.model2.VintageAvailabilityMap;

import app.wine.sections.TitleResolver;

import jobqueue.WineIndexRequestBase;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

public class VintageComparisonActivity extends BaseActivity implements VintageComparison.ComparisonHost {
    public CustomTabLayout tabLayout;
    public RecyclerView recyclerView;
    public long wineId;
    public String pendingRequestId;
    public Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vintage_comparison_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycler_view);
        // PagerSnapHelper makes the list settle on one sort option page at a time.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // A missing or non-positive id finishes the screen instead of loading anything.
        wineId = getIntent().getLongExtra("ARG_WINE_ID", 0L );
        if (wineId > 0) {
            // The first adapter is built before any prices exist, so its pages bind with
            // merchantPrices still null.
            recyclerView.setAdapter(new SortOptionAdapter(wineId, VintageComparison.buildSortOptions(this)));
            tabLayout.setSelectedTabIndex(getIntent().getIntExtra("ARG_SELECTED_TAB", 0));
            tabLayout.setRecyclerView(recyclerView);
            WineIndexRequestBase checkoutPriceJob = new CheckoutPriceJob(wineId);
            // The job's id is kept to pick out its own answer among bus events.
            pendingRequestId = checkoutPriceJob.jobId;
            jobManager.addJob(checkoutPriceJob);
        } else {
            supportFinishAfterTransition();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(VintageAvailabilityMap event) {
        // TextUtils.equals treats nulls safely; events named for other jobs are ignored.
        if (TextUtils.equals(pendingRequestId, event.name)) {
            merchantPrices = event.vintageAvailability;
            // A new adapter is set instead of notifying the old one, so every page binds again
            // with the prices, and the tab layout is attached to it again.
            recyclerView.setAdapter(new SortOptionAdapter(wineId, VintageComparison.buildSortOptions(this)));
            tabLayout.setRecyclerView(recyclerView);
        }

    }

    @Override public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override public Map<Long, MerchantCheckoutPricesAndAvailability> getMerchantPrices() {
        return merchantPrices;
    }

    @Override public long getSelectedVintageId() {
        // Read from the intent on each call; 0 when the extra is absent.
        return getIntent().getLongExtra("ARG_CURRENT_VINTAGE_ID", 0L);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar's up button behaves like back.
        case android.R.id.home:
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SortOptionAdapter extends RecyclerView.Adapter<SortOptionAdapter.VintageViewHolder> implements TitleResolver {
        /**
         * Holds the id the activity passes in (wineId), which becomes the first argument to
         * loadVintages.
         */
        public long vintageId;
        public List<VintageComparison.SortOption> items;
        public SortOptionAdapter(long vintageId, List<VintageComparison.SortOption> items) {
            this.items = items;
            this.vintageId = vintageId;
        }

        @Override public int getItemCount() {
            // A null or empty option list gives zero pages.
            return items == null || items.isEmpty() ? 0 : items.size();
        }

        @Override public VintageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VintageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.vintage_comparison_activity_item, parent, false));
        }

        @Override public void onBindViewHolder(@NonNull VintageViewHolder holder, int position) {
            // Each bind builds a fresh VintageAdapter from the page's sort option, the selected
            // vintage and the current prices, which are null until the event arrives.
            holder.recyclerView.setAdapter(new VintageComparison.VintageAdapter(
                    VintageComparison.loadVintages(vintageId, getSelectedVintageId(), items.get(position),
                            merchantPrices, null)));
        }

        @Override public int getTitleRes(Integer i) {
            // Returns Integer.MIN_VALUE when there are no options; otherwise returns the label
            // resource of the option at index i.
            return items == null || items.isEmpty() ? Integer.MIN_VALUE : VintageComparison.sortLabelRes(items.get
                    (i));
        }

        public class VintageViewHolder extends RecyclerView.ViewHolder {
            public final RecyclerView recyclerView;

            public VintageViewHolder(View itemView) {
                super(itemView);
                recyclerView = itemView.findViewById(R.id.recycler_view);
            }
        }
    }
}
