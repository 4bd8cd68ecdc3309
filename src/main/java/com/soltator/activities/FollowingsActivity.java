package com.soltator.activities;

import android.os.Bundle;

import com.soltator.CoreApplication;

/**
 * The users a user follows (the profile header of one's own profile): FriendsListActivity in its
 * followings mode; without a "userId" extra the list is the signed-in user's.
 */
public class FollowingsActivity extends FriendsListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("task_name", "get_following_people");
        if (!getIntent().hasExtra("userId")) {
            getIntent().putExtra("userId", CoreApplication.getUserId());
        }
        super.onCreate(savedInstanceState);
    }
}
