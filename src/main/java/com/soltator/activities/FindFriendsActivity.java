package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import com.soltator.fragments.FindFriendsFragment;

import app.friends.NoMatchesAdapter;

import soltator.web.app.R;

/**
 * Finding friends to follow: a search field over FindFriendsFragment, which searches users as the
 * query changes (TaskRunnable kind 2 hands it a delayed query through queryTextListener too). The
 * fragment's "no matches" row asks this screen for the search's source and query (its fragment's).
 */
public class FindFriendsActivity extends BaseActivity implements NoMatchesAdapter.NoMatchesProvider {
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

    @Override
    public String getSearchName() {
        return getFragment().getSearchName();
    }

    @Override
    public String getQuery() {
        return getFragment().getQuery();
    }

    @Override
    public void onNewSearch() {
        getFragment().onNewSearch();
    }
}
