package app.market.handlers;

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
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import java.util.Collections;

import adapters.StyleSearchAdapter;
import analytics.Analytics;
import app.vintage.ui.PreferenceQueries;
import app.wine.WineCategory;
import market.WineStyleSelection;

/**
 * The region browser (RegionBrowserActivity), the region sibling of StyleBrowserActivity (same
 * layout): every region with the user's rating of it, a search box and a no-results state. A
 * region the user rated opens its detail screen, any other region its page. Done closes it with
 * RESULT_OK (MenuCloseListener).
 */
public abstract class StyleBrowserActivity2 extends BaseActivity implements StyleSearchAdapter.OnItemClickListener {
    public SearchView searchView;
    public RecyclerView recyclerView;
    public StyleSearchAdapter adapter;
    public TextView subtitleView;
    public Group noResultsGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_browser);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setElevation(0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_done).setOnMenuItemClickListener(new MenuCloseListener(this));
        ViewUtils.setActionBarTypeface(this, toolbar);

        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "See all", "Tab", "Regions");

        adapter = new StyleSearchAdapter(StyleSearchAdapter.getCursorForTypes(Collections.singletonList(WineCategory.REGION)), this, true, WineCategory.REGION, PreferenceQueries.listUserRatedRegions(CoreApplication.getUserId()));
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
                StyleBrowserActivity2.this.adapter.filter.filter(newText.trim());
                return true;
            }
        });

        subtitleView = findViewById(R.id.subtitle);
        noResultsGroup = findViewById(R.id.no_results_group);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (StyleBrowserActivity2.this.adapter.getItemCount() == 0) {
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
     * A tapped region: rating null (not rated by the user) opens the region page, else its detail
     * screen.
     */
    @Override
    public void onItemClick(WineStyleSelection rating, long regionId) {
        Intent intent = new Intent(this, rating == null ? RegionPageDetailActivity.class : RegionDetailActivity.class);
        intent.putExtra("object_id", regionId);
        recyclerView.postDelayed(() -> {
            recyclerView.setAdapter(null);
            startActivity(intent);
            finish();
        }, 200);
    }
}
