package com.soltator.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AppConfigManager;
import app.feed.ConfigStore;
import app.feed.FeatureFlag;
import app.listeners2.ClearRatingsMenuListener;
import app.wine.list.OverrideTweakAdapter;

import soltator.web.app.R;

/**
 * Developer screen: every feature flag with its remote value and a field to override it on this
 * device (the overrides AppConfigManager reads first); the menu item clears all overrides.
 */
public class OverrideTweaksActivity extends BaseActivity {
    public ConfigStore tweaksStore;
    public OverrideTweakAdapter tweaksAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tweaksStore = AppConfigManager.getInstance().cache;
        tweaksAdapter = new OverrideTweakAdapter(FeatureFlag.values(), tweaksStore);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(tweaksAdapter);
        setContentView(list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.clear_tweaks).setOnMenuItemClickListener(new ClearRatingsMenuListener(this));
        return true;
    }
}
