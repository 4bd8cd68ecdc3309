/*
 * Sends or withdraws a follow request to a user once the login gate reports success. It flips the
 * follow-requested flag of the shared UserRelationship, redraws both toggle buttons from it
 * through FriendViewHolder.updateFollowButtons and queues the matching action with
 * SendFriendActionWorker. The relationship is changed only in memory, and no change listener is
 * called.
 */
package app.tallelia;

import android.widget.ToggleButton;

import android.widget.Toast;

import com.soltator.CoreApplication;
import com.soltator.views.R;

import settings.NetworkUtils;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;

import app.feed.LoginGate;

public final class FollowRequestListener implements LoginGate.LoginCallback {
    public final ToggleButton requestButton;
    public final Long userId;
    public final UserRelationship relationship;
    public final UserVisibility visibility;
    public final ToggleButton followButton;

    public FollowRequestListener(ToggleButton requestButton, Long userId, UserRelationship relationship, UserVisibility visibility, ToggleButton followButton) {
        this.requestButton = requestButton;
        this.userId = userId;
        this.relationship = relationship;
        this.visibility = visibility;
        this.followButton = followButton;
    }

    @Override
    public final void onSuccess() {
        ToggleButton requestButton = this.requestButton;
        Long userId = this.userId;
        UserRelationship relationship = this.relationship;
        UserVisibility visibility = this.visibility;
        ToggleButton followButton = this.followButton;
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
        boolean taste_explorer_full_screen_disclaimer_enabled = NetworkUtils.isOnline();
        // When offline, the request button's checked state is flipped back and nothing is queued.
        if (!taste_explorer_full_screen_disclaimer_enabled) {
            Toast.makeText(CoreApplication.instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            requestButton.setChecked(!requestButton.isChecked());
        } else if (userId != null && relationship != null && !relationship.getIgnored_my_follow_request()) {
            // The flag is flipped first so the redraw and the branch below use the new value:
            // false becomes true and sends REQUESTED, and true becomes false and sends UNREQUEST.
            relationship.setFollow_requested(!relationship.getFollow_requested());
            FriendViewHolder.updateFollowButtons(userId, visibility, relationship, followButton, requestButton);
            if (relationship.getFollow_requested()) {
                Analytics.getInstance().trackEvent(event, "Action", "Request to follow");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.REQUESTED);
            } else {
                Analytics.getInstance().trackEvent(event, "Action", "Cancel request");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.UNREQUEST);
            }
        }
    }
}
