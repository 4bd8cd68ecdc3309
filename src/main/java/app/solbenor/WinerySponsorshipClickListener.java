/*
 * Opens the sponsorship screen for the adapter's sponsorship, animating the sponsorship card and
 * the winery image as shared elements, then logs an analytics event with the winery id and
 * sponsorship id.
 */
package app.solbenor;

import androidx.core.app.ActivityOptionsCompat;

import androidx.core.util.Pair;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.activities.WinerySponsorshipActivity;

import analytics.Analytics;

import soltator.web.app.R;

public class WinerySponsorshipClickListener extends DebouncedClickListener {
    public final WinerySponsorshipAdapter owner;
    public final WinerySponsorshipAdapter.WinerySponsorshipViewHolder holder;

    public WinerySponsorshipClickListener(WinerySponsorshipAdapter owner, WinerySponsorshipAdapter.WinerySponsorshipViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(owner.activity, WinerySponsorshipActivity.class);
        intent.putExtra("ARG_WINERY_SPONSORSHIP_BACKEND", owner.sponsorship);

        // Each pair links a view in this row to a transition name from string resources. The
        // target activity's views must carry the same names for the shared-element animation to
        // match them.
        Pair sponsorshipPair = new Pair<>(holder.sponsorshipImage, owner.activity.getString(R.string.shared_element_sponsorship_card));
        Pair wineryPair = new Pair<>(holder.wineryImage, owner.activity.getString(R.string.shared_element_winery_image));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(owner.activity, sponsorshipPair, wineryPair);

        owner.activity.startActivity(intent, options.toBundle());

        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_MEET_WINERY_OPEN, "winery_id", owner.sponsorship.wineryId, "vintage_id", owner.sponsorshipId);
    }
}
