package com.soltator.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ActionDispatcher;
import app.callbacks.UserActionListener;
import app.feed.LoginGate;
import app.launch.ActivityLauncher;
import app.network2.SessionManager;
import app.wine.list.SocialFriendsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The signed-in user's Facebook friends on the app, each with a follow button, and a button that
 * follows them all (ActionDispatcher's default kind, after the login gate).
 */
public class FacebookFriendsActivity extends BaseActivity implements UserActionListener {
    public final ArrayList<UserBackend> friends = new ArrayList<>();
    /** Ids of the friends followed from this screen. */
    public final List<Long> followedIds = new ArrayList<>();
    public SocialFriendsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_friends);
        setTitle(R.string.facebook_friends);
        adapter = new SocialFriendsAdapter(this, friends);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        Button followAll = findViewById(R.id.follow_all);
        followAll.setOnClickListener(v -> LoginGate.requireLogin(this, new ActionDispatcher(this, 0)));
        loadFriends();
    }

    public void loadFriends() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return;
        }
        SessionManager.getInstance().getApi().getSocialFriends(SocialNetwork.facebook, token.getUserId(), token.getToken()).enqueue(new Callback<List<UserBackend>>() {
            @Override
            public void onResponse(@NonNull Call<List<UserBackend>> call, @NonNull Response<List<UserBackend>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    friends.clear();
                    friends.addAll(response.body());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<UserBackend>> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onUserLoaded(UserBackend user) {
        ActivityLauncher.openUserProfile(this, user.getId());
    }

    @Override
    public void onRefreshComplete() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFacebookFriend(UsersFbFriends user) {
    }

    @Override
    public void onUserAdded(Long user_id) {
        if (!followedIds.contains(user_id)) {
            followedIds.add(user_id);
        }
    }

    @Override
    public void onUserRemoved(Long user_id) {
        followedIds.remove(user_id);
    }

    @Override
    public void onCountSelected(int privateCount) {
    }
}
