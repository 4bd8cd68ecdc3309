/*
 * A storefront band of top picks for a user, filled by running an ExploreMatchesJob synchronously
 * inside enqueue. The job's vintages pass through removeCanceledVintages. A non-empty list sets up
 * the binder and data source, logs a band-shown event and reports success; an empty or null list,
 * or an IOException from the job, reports an error. The title and subtitle come from string
 * resources, and the subtitle names the user when a name is given.
 */
package app.elbevik;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.util.List;

import analytics.Analytics;
import network.callbacks.ResponseCallback;
import app.feed.AnalyticsScreen;
import sections.SectionHost;
import app.jobs.ExploreMatchesJob;
import app.market.SimpleMarketBinder;
import app.vintage.ui.HeaderPresenter;

public class TopPicksSection extends SimpleMarketBinder {
    public final long userId;
    public final String userName;
    public Analytics.AnalyticsEvent analyticsEvent;
    public AnalyticsScreen bandSettings;

    public TopPicksSection(SectionHost sectionHost, FragmentActivity activity, FragmentManager fragmentManager, long userId, String userName, Analytics.AnalyticsEvent analyticsEvent, AnalyticsScreen bandSettings) {
        super(sectionHost);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.userId = userId;
        this.userName = userName;
        this.analyticsEvent = analyticsEvent;
        this.bandSettings = bandSettings;
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder headerViewHolder = super.onCreateViewHolder(parent);
        attachScrollListener(headerViewHolder.recyclerView);

        // dataSource exists only after a successful enqueue, so views created earlier skip the
        // initial price load.
        if (dataSource != null) {
            loadPricesForRange(0, 3, null);
        }
        return headerViewHolder;
    }

    @Override
    public void enqueue(ResponseCallback callback) {
        canceled = false;
        this.callback = callback;

        // The user id and flags are passed to the job unchanged.
        ExploreMatchesJob job = new ExploreMatchesJob(userId, null, true, true);
        try {
            // onRun is called directly on enqueue's thread, so the job blocks until its results
            // are ready rather than being scheduled.
            job.onRun();
            List<Vintage> vintages = job.vintages;

            removeCanceledVintages(vintages);

            if (vintages != null && !vintages.isEmpty()) {
                setupBinder(vintages, activity, fragmentManager, analyticsEvent, bandSettings);
                dataSource.searchQuery = "Top picks for you";
                // The user id is stored in minVintageId, the field BestWinesSection fills with a
                // merchant id.
                dataSource.minVintageId = userId;
                dataSource.isLoading = true;
                dataSource.loadCountryManager(true);
                // The job's searchResult becomes the data source's priceViewState.
                dataSource.priceViewState = job.searchResult;

                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", "Top picks for you", "Layout", getListTitle(dataSource));
                notifySuccess();
                return;
            }
        } catch (IOException e) {
        }

        // Reached when the list is null or empty, or when the job threw IOException.
        notifyError();
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.top_picks_for_you);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.BARREL;
    }

    @Override
    public String getSubtitle() {
        // With no user name the band has no subtitle.
        return userName != null ? activity.getString(R.string.top_picks_for_you_subtitle, userName) : null;
    }

    @Override
    public void onBindViewHolder(HeaderPresenter.HeaderViewHolder holder, int position) {
    }
}
