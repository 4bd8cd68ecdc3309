/*
 * Builds a storefront band of vintages on sale at one merchant. enqueue runs ExploreMatchesJob on
 * the calling thread. With at least two remaining vintages it configures the data source, logs the
 * band-show event and reports success; fewer vintages or an IOException report an error.
 * onCreateViewHolder then starts price loading for the first items once a data source exists.
 */
package app.elbevik;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.feed.AnalyticsScreen;
import app.jobs.ExploreMatchesJob;
import app.market.SimpleMarketBinder;
import app.vintage.ui.HeaderPresenter.HeaderViewHolder;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import sections.SectionHost;
import network.callbacks.ResponseCallback;

import java.io.IOException;
import java.util.List;

public class OnSaleBand extends SimpleMarketBinder {
    /**
     * Passed both to the job and to the data source as its merchant id.
     */
    public final long sourceId;
    public AnalyticsScreen origin;
    public AnalyticsEvent trackingType;

    public OnSaleBand(SectionHost host, FragmentActivity activity, FragmentManager fm, long sourceId, AnalyticsEvent trackingType, AnalyticsScreen origin) {
        super(host);
        this.activity = activity;
        this.fragmentManager = fm;
        this.sourceId = sourceId;
        this.trackingType = trackingType;
        this.origin = origin;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderViewHolder holder = super.onCreateViewHolder(parent);
        attachScrollListener(holder.recyclerView);
        if (this.dataSource != null) {
            // Runs only after a successful enqueue has created the data source; before that there
            // is nothing to price.
            loadPricesForRange(0, 3, null);
        }
        return holder;
    }

    public void bindItem(HeaderViewHolder holder, int position) {

    }

    @Override
    public void enqueue(ResponseCallback cb) {
        this.canceled = false;
        this.callback = cb;

        ExploreMatchesJob job = new ExploreMatchesJob(sourceId, Boolean.TRUE, true, false);
        try {
            job.onRun();
            List<Vintage> vintages = job.vintages;
            // Canceled entries are dropped before the size check. For example, two vintages with
            // one canceled leave one, and the band fails.
            removeCanceledVintages(vintages);
            if (vintages != null && vintages.size() > 1) {

                // setupBinder creates dataSource, which the following lines then fill in.
                setupBinder(vintages, activity, fragmentManager, trackingType, origin);
                dataSource.searchQuery = "On sale right now";
                dataSource.pricesEnabled = true;
                dataSource.hideTitle = false;
                dataSource.setStorefront(true);
                dataSource.merchantId = sourceId;
                // The job's search result becomes the price state shown in the band.
                dataSource.priceViewState = job.searchResult;
                Analytics.getInstance().track(AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", "On sale right now", "Layout", getListTitle(dataSource));
                notifySuccess();
                return;
            }
        } catch (IOException e) {
            // swallow
        }
        notifyError();
    }

    @Override
    public int getSchemeVariant() {
        return R.drawable.ic_discount_sticker_24dp;
    }

    @Override
    public String getTitle() {
        return this.activity.getString(R.string.on_sale_right_now);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.GRAPEVINE;
    }
}
