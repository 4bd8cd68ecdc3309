package com.soltator.activities;

import android.os.Bundle;

import com.soltator.CoreApplication;

/**
 * The followers of a user (the profile header of one's own profile, follow-request
 * notifications): FriendsListActivity in its followers mode; without a "userId" extra the list is
 * the signed-in user's.
 */
public class FollowersActivity extends FriendsListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("task_name", "get_followers_people");
        if (!getIntent().hasExtra("userId")) {
            getIntent().putExtra("userId", CoreApplication.getUserId());
        }
        super.onCreate(savedInstanceState);
    }
}
