package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import com.soltator.fragments.FindFriendsFragment;

import soltator.web.app.R;

/**
 * Finding friends to follow: a search field over FindFriendsFragment, which searches users as the
 * query changes (TaskRunnable kind 2 hands it a delayed query through queryTextListener too).
 */
public class FindFriendsActivity extends BaseActivity {
    public SearchView searchView;
    public SearchView.OnQueryTextListener queryTextListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        searchView = findViewById(R.id.find_friends_search);
        queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                FindFriendsFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.onQueryTextChange(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                FindFriendsFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.search(query);
                }
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
    }

    public FindFriendsFragment getFragment() {
        return (FindFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.find_friends_container);
    }
}
