package com.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.views.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

import app.explore.DisplayMode;
import app.feed.ActivityUtils;
import app.wine.list.ActivityFeedAdapter;
import app.wine.list.FeedPresenter;
import soltator.database.DatabaseHelper;

/**
 * The activities of one top story (extra activity_item_ids, in the story's order), read from the
 * stored feed and shown as feed rows; the extra subtitle names the story in the action bar.
 */
public class ActivitiesActivity extends BaseActivity implements FeedPresenter, PicassoHelper.BlurCallback {
    public RecyclerView recyclerView;
    public ActivityFeedAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("subtitle"));
        }
        adapter = new ActivityFeedAdapter(this, this, DisplayMode.SHORT);
        recyclerView.setAdapter(adapter);

        List<Activity> activities = new ArrayList<>();
        ArrayList<Long> ids = (ArrayList<Long>) getIntent().getSerializableExtra("activity_item_ids");
        if (ids != null) {
            for (Long id : ids) {
                // An activity no longer stored is left out.
                Activity activity = DatabaseHelper.getActivityDao2().load(id);
                if (activity != null) {
                    activities.add(activity);
                }
            }
        }
        adapter.addAllItems(ActivityUtils.toActivityItems(activities));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
