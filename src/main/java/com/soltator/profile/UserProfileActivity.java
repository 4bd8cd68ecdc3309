package com.soltator.profile;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.soltator.activities.BaseActivity;
import com.soltator.fragments.ProfileFragment;

import app.click.UserProfileFragment;
import soltator.web.app.R;

/**
 * A user's profile page ("arg_user_id", or "arg_user_seo"; "ARG_USER_PRIVATE", "blocked"): the
 * ProfileFragment of that user, whose header sets the action bar title to the user's alias.
 */
public class UserProfileActivity extends BaseActivity {
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            ProfileFragment fragment = UserProfileFragment.newInstance(
                    getIntent().getLongExtra("arg_user_id", 0L),
                    getIntent().getStringExtra("arg_user_seo"),
                    getIntent().getBooleanExtra("ARG_USER_PRIVATE", false),
                    getIntent().getBooleanExtra("blocked", false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_profile_container, fragment)
                    .commit();
        }
    }
}
