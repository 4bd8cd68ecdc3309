package scheduling;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.SocialNetwork;

import org.json.JSONObject;

import app.click.FindFriendsFragment2;
import app.click.ReviewContract;
import app.click.UserListCallback;
import app.feed.GoogleConnector;
import app.support2.CaseFormLauncher;
import app.wine.list.ReviewAdapter;

import soltator.web.app.R;

/**
 * Answers of the social sign-ins, by kind: 4 the Google account is linked (target the find-friends
 * screen, data the account e-mail), 5 the Facebook profile of the review screen's share toggle
 * (target the review screen, data the access token), 7 only holds a support request (target) and
 * its activity (data) until the knowledge client is loaded.
 */
public final class LoginCallback implements GoogleConnector.ConnectCallback, GraphRequest.GraphJSONObjectCallback,
        CaseFormLauncher.ChatConfigMarker {
    public final Object target;
    public final Object data;
    public final int kind;

    public LoginCallback(Object target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    /** Kind 4: the Google account is linked, so its friends are loaded for the Google source. */
    @Override
    public void onComplete() {
        FindFriendsFragment2 fragment = (FindFriendsFragment2) target;
        String email = (String) data;
        String ownUserId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
        fragment.goRestInterface.getSocialFriends(SocialNetwork.google, ownUserId, email).enqueue(new UserListCallback(fragment));
    }

    /**
     * Kind 5: the Facebook row is usable again; without a profile the toggle goes off with an
     * error, else the profile id is kept as the signed-in Facebook user.
     */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        ReviewContract fragment = (ReviewContract) target;
        fragment.adapter.postEnabled = true;
        fragment.adapter.notifyItemChanged(2);
        if (object == null) {
            fragment.viewModel.setAttribute(ReviewAdapter.SocialNetwork2.FACEBOOK, false);
            CoreApplication.showToast(R.string.error);
            return;
        }
        CoreApplication.instance.getPreferences().edit().putString("facebook_user_id", object.optString("id")).apply();
    }
}
