/*
 * Loads the user's Facebook friends from the backend. Depending on the auto-follow preference, it
 * either records the friends not yet followed in a do-not-follow set or follows them one by one.
 * That set is stored in shared preferences under pref_non_followed_friends; it is read first and
 * written back at the end, so each recorded friend is skipped on later runs. Nothing happens
 * unless the user is logged in and a Facebook access token is current.
 */
package app.jobs;

import retrofit2.Callback;

import retrofit2.Call;

import retrofit2.Response;

import android.content.SharedPreferences;
import android.util.ArraySet;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.vivinomodels.UserBackend;

import jobqueue.JobParams;
import jobqueue.RetryConstraint;

import java.util.List;
import java.util.Set;

public class FollowFacebookFriendsJob extends BaseApiJob {

    public FollowFacebookFriendsJob() {
        super(new JobParams(1));
    }

    @Override public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Download friends list.
        if (CoreApplication.getUserId() != 0 && AccessToken.getCurrentAccessToken() != null) {
            SharedPreferences settings = CoreApplication.instance.getPreferences();
            Set<String> skipList = settings.getStringSet("pref_non_followed_friends", null);
            // The stored set is copied into a new one because the set SharedPreferences returns
            // must not be modified.
            Set<String> nonFollowList = new ArraySet<>();
            if (skipList != null){
                nonFollowList.addAll(skipList);
            }
            Call<List<UserBackend>> call = getApi()
                    .getSocialFriends(SocialNetwork.facebook, AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getToken());
            Response<List<UserBackend>> response = call.execute();

            if (response.isSuccessful()) {
                List<UserBackend> friends = response.body();
                if(friends != null && !friends.isEmpty()){

                    // With auto-follow off, friends not yet followed are recorded, so turning
                    // auto-follow on later does not follow them.
                    if (!settings.getBoolean("prefs_fb_autofollow_friends", false)) {
                        // The user does not have facebook auto follow enabled. Save his friends in the do not follow list
                        for (UserBackend friend : friends) {
                            if(friend.relationship!=null && !friend.relationship.getIs_followed_by_me()) {
                                nonFollowList.add(String.valueOf(friend.getId()));
                            }
                        }
                    } else if(settings.getBoolean("prefs_fb_autofollow_friends", false)) {
                        // The user does have facebook auto follow enabled
                        for (UserBackend friend : friends) {
                            // Friends without relationship data, friends already followed and
                            // friends already in the set are skipped and not recorded.
                            if (friend.relationship != null && !friend.relationship.getIs_followed_by_me() && !nonFollowList.contains(String.valueOf(friend.getId()))) {
                                if(friend.getVisibility().equals(UserVisibility.all)
                                        || friend.getVisibility().equals(UserVisibility.authorized)) {
                                    // Waits two seconds before each follow request to space the
                                    // requests out; an interruption is ignored.
                                    try {
                                        Thread.sleep(2000L);
                                    } catch (Exception ignored) {

                                    }

                                    //not follow yet. Follow needed!
                                    getApi().followUser(friend.getId()).enqueue(new Callback<Void>() {
                                        @Override public void onResponse(Call<Void> call, Response<Void> response) {
                                            java.util.Objects.requireNonNull(response);
                                        }

                                        @Override public void onFailure(Call<Void> call, Throwable t) {
                                            // Do nothing
                                        }
                                    });
                                }
                                // The id is recorded even when visibility prevented a follow or
                                // the asynchronous request failed (its result is ignored), so such
                                // friends are not tried again.
                                nonFollowList.add(String.valueOf(friend.getId()));
                            }
                        }
                    }
                }
            }

            // An empty set is not written, which leaves any stored value unchanged.
            if(!nonFollowList.isEmpty()){
                settings.edit().putStringSet("pref_non_followed_friends", nonFollowList).apply();
            }
        }
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Overrides the base policy, so failures here post no ErrorHolder and get no backoff.
        return null;
    }
}
