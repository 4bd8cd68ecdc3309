/*
 * Sends or cancels a follow request to a Facebook friend once the login gate reports success. The
 * friend's request status is the only state kept, and a pending status means a request is out.
 * Each successful run flips that status between pending and none, redraws the two toggle buttons
 * through FriendViewHolder.updateFollowButtons and queues the matching action with
 * SendFriendActionWorker. Unlike the follow path, it leaves the following flag alone and has no
 * change listener to notify.
 */
package app.tallelia;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.Toast;

import com.soltator.CoreApplication;
import com.soltator.views.R;

import settings.NetworkUtils;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;

import app.checkout2.IxdaTixHelper;
import app.feed.LoginGate;
import app.ixdatix.IxdaTixOptionsAdapter;

import java.util.concurrent.atomic.AtomicInteger;

public final class FbFriendRequestListener implements LoginGate.LoginCallback, IxdaTixOptionsAdapter.OptionSelectListener {
    // Untyped so that both constructors can share the same fields.
    public final Object requestButton;
    public final Object userId;
    public final Object friend;
    public final Object followButton;

    public FbFriendRequestListener(ToggleButton requestButton, Long userId, UsersFbFriends friend, ToggleButton followButton) {
        this.requestButton = requestButton;
        this.userId = userId;
        this.friend = friend;
        this.followButton = followButton;
    }

    /**
     * Stores its four arguments in the shared fields in this order: callback as requestButton,
     * list as followButton, shade view as userId and index as friend. onSuccess casts every field
     * back to the first constructor's types, so it expects an instance built by that constructor.
     */
    public FbFriendRequestListener(IxdaTixHelper.PriceSelectionListener callback, RecyclerView optionsList, View dialogShadeView, AtomicInteger selectedIndex) {
        this.requestButton = callback;
        this.followButton = optionsList;
        this.userId = dialogShadeView;
        this.friend = selectedIndex;
    }

    @Override
    public void onSuccess() {
        ToggleButton requestButton = (ToggleButton) this.requestButton;
        Long userId = (Long) this.userId;
        UsersFbFriends friend = (UsersFbFriends) this.friend;
        ToggleButton followButton = (ToggleButton) this.followButton;
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
        boolean taste_explorer_full_screen_disclaimer_enabled = NetworkUtils.isOnline();
        // When offline, the request button's checked state is flipped back and nothing is queued.
        if (!taste_explorer_full_screen_disclaimer_enabled) {
            Toast.makeText(CoreApplication.instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            requestButton.setChecked(!requestButton.isChecked());
        } else if (userId != null) {
            UserRelationship relationship = new UserRelationship();
            relationship.setFollow_requested(RequestStatusType.pending.equals(friend.getRequest_status()));
            relationship.setIs_followed_by_me(friend.getIs_following());
            // Inverting the rebuilt flag gives the new state. A pending status gives true, which
            // inverts to false, so the request is cancelled; any other status becomes a new
            // request.
            relationship.setFollow_requested(!relationship.getFollow_requested());
            FriendViewHolder.updateFollowButtons(userId, friend.getVisibility(), relationship, followButton, requestButton);
            if (relationship.getFollow_requested()) {
                Analytics.getInstance().trackEvent(event, "Action", "Request to follow");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.REQUESTED);
                // Writing the status back to the record makes the next tap take the other branch.
                friend.setRequest_status(RequestStatusType.pending);
            } else {
                Analytics.getInstance().trackEvent(event, "Action", "Cancel request");
                SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.UNREQUEST);
                friend.setRequest_status(RequestStatusType.none);
            }
        }
    }

}
