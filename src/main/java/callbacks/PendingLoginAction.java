package callbacks;

import android.view.View;
import android.widget.Toast;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.R;
import com.soltator.workers.SendFriendActionWorker;

import app.feed.LoginGate;
import app.wine.list.FollowUserAdapter;
import settings.NetworkUtils;

/**
 * An action held back until the user is logged in (LoginGate). Kind 2: the follow button of a
 * likers row (FollowUserAdapter.FollowClickListener, view = the button).
 */
public class PendingLoginAction implements LoginGate.LoginCallback {
    public final Object target;
    public final View view;
    public final int kind;

    public PendingLoginAction(Object target, View view, int kind) {
        this.target = target;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        FollowUserAdapter.FollowClickListener listener = (FollowUserAdapter.FollowClickListener) target;
        UserBackend user = listener.likeItem.user;
        if (!NetworkUtils.isOnline()) {
            Toast.makeText(CoreApplication.instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        if (user == null || user.relationship == null) {
            return;
        }
        UserRelationship relationship = user.relationship;
        if (Boolean.TRUE.equals(relationship.getIs_followed_by_me())) {
            relationship.setIs_followed_by_me(false);
            SendFriendActionWorker.enqueueFriendAction(user.getId(), SendFriendActionWorker.FriendAction.UNFOLLOW);
        } else if (UserVisibility.authorized.equals(user.getVisibility())) {
            // A user who approves followers gets a follow request.
            relationship.setFollow_requested(true);
            SendFriendActionWorker.enqueueFriendAction(user.getId(), SendFriendActionWorker.FriendAction.REQUESTED);
        } else {
            relationship.setIs_followed_by_me(true);
            SendFriendActionWorker.enqueueFriendAction(user.getId(), SendFriendActionWorker.FriendAction.FOLLOW);
        }
        listener.getAdapter().notifyDataSetChanged();
    }
}
