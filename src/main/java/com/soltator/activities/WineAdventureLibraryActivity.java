/*
 * Shows the wine adventure library layout with an up-enabled action bar in the app typeface, and
 * gives the base class the fixed value 30 as its analytics source.
 */
package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.soltator.views.ViewUtils;

import soltator.web.app.R;

/**
 * The Wine Adventure Library.
 */
public class WineAdventureLibraryActivity extends BaseShoppingCartIconFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_adventure_library);

        //The toolbar
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar, so setup is
        // skipped then.
        if (actionBar != null) {
            //Set up action bar
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public int getAnalyticsSource() {
        return 30;
    }
}
