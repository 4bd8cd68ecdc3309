/*
 * Runs a like or unlike after the login gate passes for a toggle that LikeCheckListener saw
 * pressed. Online, it disables the button, sends the like or unlike for the feed item the holder
 * is bound to, copies the stored user context and statistics back onto that item, and posts an
 * adapter update 400 ms later. Offline, it shows the offline notice and flips the button back.
 */
package app.feed2;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import settings.NetworkUtils;

import analytics.Analytics;
import app.feed.LoginGate;

public final class LikeCallback implements LoginGate.LoginCallback {
    public final FeedAdapter feed;
    public final android.widget.CompoundButton button;
    public final FeedAdapter.FeedViewHolder holder;
    /**
     * The checked state the user moved the toggle to; true means like.
     */
    public final boolean liked;

    public LikeCallback(FeedAdapter feed, CompoundButton button, FeedAdapter.FeedViewHolder holder, boolean liked) {
        this.feed = feed;
        this.button = button;
        this.holder = holder;
        this.liked = liked;
    }

    @Override
    public final void onSuccess() {
        final FeedAdapter feedAdapter = this.feed;
        final android.widget.CompoundButton compoundButton = this.button;
        final RecyclerView.ViewHolder viewHolder = this.holder;
        final boolean isLiked = this.liked;
        if (NetworkUtils.isConnected()) {
            compoundButton.setEnabled(false);
            // -1 is RecyclerView's NO_POSITION, so a holder no longer bound to an item sends
            // nothing.
            if (viewHolder.getBindingAdapterPosition() != -1) {
                // The binding position is mapped through getFeedPosition before indexing items.
                ActivityItemBase feedItem = feedAdapter.getItem(feedAdapter.getFeedPosition(viewHolder.getBindingAdapterPosition()));
                if (isLiked) {
                    // Only likes are tracked in analytics; unlikes are not.
                    Analytics.AnalyticsEvent likePost = Analytics.AnalyticsEvent.HOME_ACTIVATIONS_LIKE;
                    Analytics.getInstance().track(likePost);
                    ActivityLikeWorker.applyLike(feedItem.id);
                } else {
                    ActivityUnlikeWorker.unlikeById(feedItem.id, null);
                }
                // Reads back the stored activity and statistics so the item's user context and
                // counts match the database after the call.
                Activity activity = soltator.database.DatabaseHelper.getActivityDao2().load(feedItem.id);
                ActivityStatistics activityStatistics = soltator.database.DatabaseHelper.getActivityStatisticsDao2().load(feedItem.id);
                feedItem.user_context = activity.getUserContext();
                feedItem.statistics = activityStatistics;
                compoundButton.postDelayed(new app.fragment.error.PostAdapterUpdate(feedAdapter,compoundButton,11), 400L);
            }
        } else {
            feedAdapter.showOfflineNotice();
            // Flips the toggle back, since nothing was sent.
            compoundButton.setChecked(!compoundButton.isChecked());
        }
    }
}
