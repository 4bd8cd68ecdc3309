/*
 * Reports two one-time scroll milestones of an editorial article list to analytics, both tagged
 * with the campaign id: scrolling one screen height, and reaching the last item. The flags that
 * record them live on the activity and are checked before each event, so each event is sent at
 * most once. Once both flags are set, the listener removes itself.
 */
package app.listeners2;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.soltator.activities.EditorialArticleActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

public class CampaignScrollListener extends RecyclerView.OnScrollListener {

    public final EditorialArticleActivity activity;
    public final DisplayMetrics metrics;
    public final MerchandizingCampaign campaign;

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        final Analytics.AnalyticsEvent marketActionBand = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;

        if (!activity.scrolledOnePage.get()) {
            final int yscrollOffset = recyclerView.computeVerticalScrollOffset();
            // One page means an offset of at least the screen height. With heightPixels 1920, the
            // event fires once the offset reaches 1920 or more.
            if (yscrollOffset >= metrics.heightPixels) {
                activity.scrolledOnePage.set(true);
                activity.analytics.track(marketActionBand, "Band type", "Today-editorial", "Action", "Scroll 1 page", "Article ID", campaign.config.campaignId);
            }
        }

        if (!activity.reachedBottom.get()) {
            final int childCount = activity.layoutManager.getChildCount();
            final int pos = activity.layoutManager.getItemCount();
            final int firstVisibleItemPosition = activity.layoutManager.findFirstVisibleItemPosition();

            // bottom of the page reached
            if ((firstVisibleItemPosition + childCount) >= pos) {
                activity.reachedBottom.set(true);
                activity.analytics.track(marketActionBand, "Band type", "Today-editorial", "Action", "Reach bottom", "Article ID", campaign.config.campaignId);
            }
        }

        // Detaching once both milestones are recorded stops further offset and layout checks on
        // every scroll.
        if (activity.scrolledOnePage.get() && activity.reachedBottom.get()) {
            recyclerView.removeOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
    }

    public CampaignScrollListener(final EditorialArticleActivity activity, final DisplayMetrics metrics, final MerchandizingCampaign campaign) {
        this.activity = activity;
        this.metrics = metrics;
        this.campaign = campaign;
    }
}
