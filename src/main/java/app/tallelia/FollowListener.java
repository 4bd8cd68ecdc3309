/*
 * Follows or unfollows a user profile once the login gate reports success, working on that user's
 * UserRelationship and UserStatistics objects. The relationship's followed-by-me flag is flipped
 * and saved, and the two toggle buttons are redrawn with FriendViewHolder.updateFollowButtons. The
 * server action is then queued with SendFriendActionWorker, and the follower count moves by one
 * when statistics are present. The change listener is called last.
 */
package app.tallelia;

import android.widget.ToggleButton;

import android.widget.Toast;

import com.soltator.CoreApplication;
import com.soltator.views.R;

import settings.NetworkUtils;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;

import app.feed.LoginGate;

public final class FollowListener implements LoginGate.LoginCallback {
    public final ToggleButton followButton;
    public final Long userId;
    public final UserRelationship relationship;
    public final UserVisibility visibility;
    public final ToggleButton requestButton;
    public final UserStatistics statistics;
    public final FriendViewHolder.FollowChangeListener listener;

    public FollowListener(ToggleButton followButton, Long userId, UserRelationship relationship, UserVisibility visibility, ToggleButton requestButton, UserStatistics statistics, FriendViewHolder.FollowChangeListener listener) {
        this.followButton = followButton;
        this.userId = userId;
        this.relationship = relationship;
        this.visibility = visibility;
        this.requestButton = requestButton;
        this.statistics = statistics;
        this.listener = listener;
    }


    @Override
    public final void onSuccess() {
        ToggleButton followButton = this.followButton;
        Long userId = this.userId;
        UserRelationship relationship = this.relationship;
        UserVisibility visibility = this.visibility;
        ToggleButton requestButton = this.requestButton;
        UserStatistics statistics = this.statistics;
        FriendViewHolder.FollowChangeListener listener = this.listener;
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
        boolean taste_explorer_full_screen_disclaimer_enabled = NetworkUtils.isOnline();
        // When offline, the follow button's checked state is flipped back and neither the
        // relationship nor the counts change.
        if (!taste_explorer_full_screen_disclaimer_enabled) {
            Toast.makeText(CoreApplication.instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            followButton.setChecked(!followButton.isChecked());
        } else if (userId != null && relationship != null) {
            // The flag is flipped before the redraw and the branch below, so both act on the new
            // state. A save failure is swallowed and the change in memory stays.
            relationship.setIs_followed_by_me(!relationship.getIs_followed_by_me());
            try {
                relationship.update();
            } catch (Exception ignored) {
            }
            FriendViewHolder.updateFollowButtons(userId, visibility, relationship, followButton, requestButton);
            if (relationship.getIs_followed_by_me()) {
                Analytics.getInstance().trackEvent(event, "Action", "Follow");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.FOLLOW);
                if (statistics != null) {
                    // Only the local count moves, by one per tap: 10 followers become 11 here and
                    // go back to 10 on unfollow.
                    statistics.setFollowers_count(statistics.getFollowers_count() + 1);
                    try {
                        relationship.update();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                Analytics.getInstance().trackEvent(event, "Action", "Unfollow");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.UNFOLLOW);
                // Without statistics, unfollowing leaves the counts as they are; only the
                // relationship and the queued action change.
                if (statistics != null) {
                    statistics.setFollowers_count(statistics.getFollowers_count() - 1);
                    try {
                        relationship.update();
                    } catch (Exception ignored) {
                    }
                }
            }

            listener.onFollowChanged();
        }
    }
}
