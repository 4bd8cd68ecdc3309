package com.soltator.settings;

import android.os.Bundle;
import android.view.View;

import com.soltator.activities.BaseActivity;

import soltator.web.app.R;

/**
 * The settings screen: the settings list, and over it the sub_fragment container in which a
 * sub-page (the rating reminder choices) opens. Back closes an open sub-page first.
 */
public abstract class BaseSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void onBackPressed() {
        View subFragment = findViewById(R.id.sub_fragment);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            subFragment.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
