/*
 * Follows or unfollows a Facebook friend once the login gate reports success. The UsersFbFriends
 * record is the state that changes: its following flag and follower count are updated in place. A
 * UserRelationship is rebuilt from the record to redraw both toggle buttons through
 * FriendViewHolder.updateFollowButtons, and the server change is queued with
 * SendFriendActionWorker. The change listener is told last so the list can refresh.
 */
package app.tallelia;

import android.widget.ToggleButton;

import android.widget.Toast;

import com.soltator.CoreApplication;
import com.soltator.views.R;

import settings.NetworkUtils;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;

import app.feed.LoginGate;

public final class FbFriendFollowListener  implements LoginGate.LoginCallback {
    public final ToggleButton followButton;
    public final Long userId;
    public final UsersFbFriends friend;
    public final ToggleButton requestButton;
    public final FriendViewHolder.FollowChangeListener listener;

    public FbFriendFollowListener(ToggleButton followButton, Long userId, UsersFbFriends friend, ToggleButton requestButton, FriendViewHolder.FollowChangeListener listener) {
        this.followButton = followButton;
        this.userId = userId;
        this.friend = friend;
        this.requestButton = requestButton;
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        ToggleButton followButton = this.followButton;
        Long userId = this.userId;
        UsersFbFriends friend = this.friend;
        ToggleButton requestButton = this.requestButton;
        FriendViewHolder.FollowChangeListener listener = this.listener;
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
        // The flag holds the result of NetworkUtils.isOnline(). When offline, nothing is changed
        // or queued, and the follow button's checked state is flipped back so it matches the
        // friend record again.
        boolean taste_explorer_full_screen_disclaimer_enabled = NetworkUtils.isOnline();
        if (!taste_explorer_full_screen_disclaimer_enabled) {
            Toast.makeText(CoreApplication.instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            followButton.setChecked(!followButton.isChecked());
        } else if (userId != null) {
            // The record is flipped first, so the relationship built below already holds the new
            // state and both the redraw and the branch see it.
            friend.setIs_following(!friend.getIs_following());
            UserRelationship relationship = new UserRelationship();
            relationship.setFollow_requested(RequestStatusType.pending.equals(friend.getRequest_status()));
            relationship.setIs_followed_by_me(friend.getIs_following());
            FriendViewHolder.updateFollowButtons(userId, friend.getVisibility(), relationship, followButton, requestButton);

            if (relationship.getIs_followed_by_me()) {
                Analytics.getInstance().trackEvent(event, "Action", "Follow");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.FOLLOW);
                // A missing count is treated as zero before the change: null becomes 1 here, and 4
                // becomes 5.
                friend.setNo_of_followers(friend.getNo_of_followers() != null ? friend.getNo_of_followers() + 1 : 1);


            } else {
                Analytics.getInstance().trackEvent(event, "Action", "Unfollow");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.UNFOLLOW);
                // Unfollowing with a missing count gives 0 rather than -1; a count of 4 becomes 3.
                friend.setNo_of_followers(friend.getNo_of_followers() != null ? friend.getNo_of_followers() - 1 : 0);
            }

            listener.onFollowChanged();
        }
    }
}
