package app.dispatch;

import android.view.View;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.soltator.CoreApplication;
import com.soltator.activities.FacebookLoginActivity;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.workers.SendFriendActionWorker;

import org.json.JSONObject;

import adventure.WineAdventureChapterAdapter;
import app.checkout2.GooglePayHelper;
import app.click.GooglePayCallback;
import app.feed.LoginGate;
import app.wine.list.SocialFriendsAdapter;
import settings.NetworkUtils;
import soltator.web.app.R;

/**
 * One small action on a target with one argument, selected by kind:
 * 7 the Facebook profile answer of the review screen (target FacebookLoginActivity),
 * 8 the follow tap of a social friends row, after login (target SocialFriendsAdapter, argument the tapped view),
 * 10 Google Pay after the age check: adds to the cart (target GooglePayCallback, argument showNotice),
 * 13 the explore band of a chapter, holding its adapter (target) and the adapter's host (argument).
 */
public final class ClickRunnable implements Runnable, GooglePayHelper.AgeVerificationCallback,
        LoginGate.LoginCallback, WineAdventureChapterAdapter.ChapterItemMarker, GraphRequest.GraphJSONObjectCallback {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ClickRunnable(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                followRowUser();
                return;
            case 10: {
                GooglePayCallback callback = (GooglePayCallback) target;
                Boolean showNotice = (Boolean) argument;
                QuantityPickerBottomSheetFragment.addToCart(callback.fragment, showNotice != null && showNotice);
                return;
            }
            default:
                // Kind 13 only holds the chapter adapter and its host; nothing runs it.
                return;
        }
    }

    /** The login gate passed: the follow tap goes on. */
    @Override
    public void onSuccess() {
        run();
    }

    /** The Facebook "me" answer: the review screen gets the profile (null when the request failed). */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        FacebookLoginActivity activity = (FacebookLoginActivity) target;
        activity.onFacebookProfile(object, object != null);
    }

    /**
     * Follows the tapped row's user (a private profile gets a follow request), or unfollows a
     * followed one, then redraws the rows and tells the screen.
     */
    private void followRowUser() {
        SocialFriendsAdapter adapter = (SocialFriendsAdapter) target;
        View view = (View) argument;
        if (!NetworkUtils.isOnline()) {
            Toast.makeText(CoreApplication.instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        UserBackend user = adapter.users.get((Integer) view.getTag(R.id.position));
        if (user.relationship == null) {
            user.relationship = new UserRelationship();
        }
        if (Boolean.TRUE.equals(user.relationship.getIs_followed_by_me())) {
            user.relationship.setIs_followed_by_me(false);
            SendFriendActionWorker.enqueueFriendAction(user.getId(), SendFriendActionWorker.FriendAction.UNFOLLOW);
            adapter.userActions.onUserRemoved(user.getId());
        } else if (user.getVisibility() == UserVisibility.authorized) {
            user.relationship.setFollow_requested(true);
            SendFriendActionWorker.enqueueFriendAction(user.getId(), SendFriendActionWorker.FriendAction.REQUESTED);
        } else {
            user.relationship.setIs_followed_by_me(true);
            SendFriendActionWorker.enqueueFriendAction(user.getId(), SendFriendActionWorker.FriendAction.FOLLOW);
            adapter.userActions.onUserAdded(user.getId());
        }
        adapter.notifyDataSetChanged();
    }
}
