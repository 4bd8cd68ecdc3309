package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import java.util.Collections;

import adapters.GrapeSearchAdapter;
import analytics.Analytics;
import app.market.handlers.GrapeBrowserMenuListener;
import app.vintage.ui.PreferenceQueries;
import app.wine.WineCategory;
import market.WineStyleSelection;

/**
 * The grape sibling of StyleBrowserActivity (same layout): every grape with the user's rating of
 * it, a search box and a no-results state. A grape the user rated opens its detail screen, any
 * other grape its page (GrapeClickListener / GrapeRatingClickListener). Done closes it with
 * RESULT_OK. Extra "object_type" (GRAPE).
 */
public class GrapeBrowserActivity extends BaseActivity implements GrapeSearchAdapter.GrapeSelectionListener {
    public SearchView searchView;
    public RecyclerView recyclerView;
    public GrapeSearchAdapter adapter;
    public TextView subtitleView;
    public Group noResultsGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_browser);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setElevation(0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_done).setOnMenuItemClickListener(new GrapeBrowserMenuListener(this));
        ViewUtils.setActionBarTypeface(this, toolbar);

        if (!ObjectTypeId.GRAPE.equals(getIntent().getSerializableExtra("object_type"))) {
            supportFinishAfterTransition();
            return;
        }

        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "See all", "Tab", "Grapes");

        adapter = new GrapeSearchAdapter(GrapeSearchAdapter.queryForGroups(Collections.singletonList(WineCategory.GRAPE)), this, false, WineCategory.GRAPE, PreferenceQueries.listUserRatedGrapes(CoreApplication.getUserId()));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(dividerDecoration);

        searchView = findViewById(R.id.taste_profile_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onQueryTextChange(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                GrapeBrowserActivity.this.adapter.filter.filter(newText.trim());
                return true;
            }
        });

        subtitleView = findViewById(R.id.subtitle);
        noResultsGroup = findViewById(R.id.no_results_group);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (GrapeBrowserActivity.this.adapter.getItemCount() == 0) {
                    AnimationUtils.hideView(recyclerView);
                    subtitleView.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
                    AnimationUtils.showView(noResultsGroup);
                } else {
                    AnimationUtils.showView(recyclerView);
                    AnimationUtils.hideView(noResultsGroup);
                }
            }
        });
    }

    /**
     * A tapped grape: rating null (not rated by the user) opens the grape page, else its detail
     * screen.
     */
    public void onItemSelected(WineStyleSelection rating, long grapeId) {
        Intent intent = new Intent(this, rating == null ? GrapePageDetailActivity.class : GrapeDetailActivity.class);
        intent.putExtra("object_id", grapeId);
        recyclerView.postDelayed(() -> {
            recyclerView.setAdapter(null);
            startActivity(intent);
            finish();
        }, 200);
    }
}
