/*
 * Shows the user's saved searches, newest first, in a list. Each time the screen resumes, an
 * AsyncTask trims the stored search history and, the first time only, loads lookup maps from id or
 * country code to display name for wine styles, regions, foods, grapes, countries and volumes. It
 * then queries up to 100 saved searches, and its onPostExecute hands them to a
 * RecentSearchesAdapter, creating the adapter once and refreshing it afterwards. Only one task is
 * kept in searchTask, so onResume and onDestroy cancel any earlier task before it can deliver
 * results.
 */
package com.soltator.garvodex.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearchDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;
import com.soltator.garvodex.R;

import app.filter.RecentSearchesAdapter;

import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import explorer.GarvoDexSearchUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The activity passes itself to the adapter as the selection listener argument.
 */
public class RecentSearchesActivity extends BaseActivity implements RecentSearchesAdapter.SearchSelectionListener {

    public RecyclerView recyclerView;
    public RecentSearchesAdapter searchAdapter;
    /**
     * Holds the single load in flight; it is replaced on each resume and cleared on destroy.
     */
    public AsyncTask<Void, Void, List<GarvoDexSearch>> searchTask;
    /**
     * Lookup maps are filled lazily on the background thread. Once a map is non-null it is kept
     * for the life of the activity, so later resumes skip reloading it. countryNames is keyed by
     * country code rather than by numeric id.
     */
    public HashMap<Long, String> styleNames;
    public HashMap<Long, String> regionNames;
    public HashMap<Long, String> foodNames;
    public HashMap<Long, String> grapeNames;
    public HashMap<String, String> countryNames;
    public HashMap<Long, String> volumeNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_history_activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }

        // No adapter is attached here; one is set only when a non-empty result arrives, so the
        // list stays empty until then.
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void onDestroy() {
        // Cancelling means a task still running when the activity goes away never reaches
        // onPostExecute, which would otherwise touch this destroyed activity's views.
        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow closes this screen through supportFinishAfterTransition so that any
            // exit transition plays.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // A task left from an earlier resume is cancelled first, so two loads never race to update
        // the adapter.
        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new AsyncTask<Void, Void, List<GarvoDexSearch>>() {
            @Override
            protected List<GarvoDexSearch> doInBackground(Void... params) {
                //Trim search history table if needed
                GarvoDexSearchUtils.trimSearchHistory(100);

                // Each map is built only while still null; a null list from loadAll leaves that
                // map empty instead of failing.
                if(styleNames == null) {
                    styleNames = new HashMap<>();
                    List<WineStyle> styleList = DatabaseHelper.getWineStyleDao2().loadAll();
                    if(styleList != null) {
                        for(WineStyle style : styleList) {
                            styleNames.put(style.getId(), style.getName());
                        }
                    }
                }
                if(regionNames == null) {
                    regionNames = new HashMap<>();
                    List<Region> regionList = DatabaseHelper.getRegionDao2().loadAll();
                    if(regionList != null) {
                        for(Region region : regionList) {
                            regionNames.put(region.getId(), region.getName());
                        }
                    }
                }
                if(foodNames == null) {
                    foodNames = new HashMap<>();
                    List<Food> foodList = DatabaseHelper.getFoodDao2().loadAll();
                    if(foodList != null) {
                        for(Food food : foodList) {
                            foodNames.put(food.getId(), food.getName());
                        }
                    }
                }
                if(grapeNames == null) {
                    grapeNames = new HashMap<>();
                    List<Grape> grapeList = DatabaseHelper.getGrapeDao2().loadAll();
                    if(grapeList != null) {
                        for(Grape grape : grapeList) {
                            grapeNames.put(grape.getId(), grape.getName());
                        }
                    }
                }
                if(countryNames == null) {
                    countryNames = new HashMap<>();
                    List<Country> countryList = DatabaseHelper.getCountryDao2().loadAll();
                    if(countryList != null) {
                        for(Country country : countryList) {
                            countryNames.put(country.getCode(), country.getName());
                        }
                    }
                }
                if(volumeNames == null) {
                    volumeNames = new HashMap<>();
                    List<Volume> volumeList = DatabaseHelper.getVolumeDao2().loadAll();
                    if(volumeList != null) {
                        for(Volume volume : volumeList) {
                            volumeNames.put(volume.getId(), volume.getName());
                        }
                    }
                }

                // Newest searches come first by Created_at, capped at 100 rows, the same figure
                // passed to the history trim above.
                QueryBuilder<GarvoDexSearch> queryBuilder = DatabaseHelper.getGarvoDexSearchDao2().queryBuilder();
                queryBuilder.orderDesc(GarvoDexSearchDao.Properties.Created_at);
                queryBuilder.limit(100);
                return queryBuilder.list();
            }

            @Override
            protected void onPostExecute(List<GarvoDexSearch> searches) {
                // A null or empty result changes nothing. On the first load no adapter is set, and
                // on later loads the list already shown stays.
                if(searches != null && !searches.isEmpty()) {
                    // The adapter is created once and then reused; later loads swap its searches
                    // list and call notifyDataSetChanged, so the whole list is redrawn.
                    if (searchAdapter == null) {
                        searchAdapter = new RecentSearchesAdapter(searches, RecentSearchesActivity.this, RecentSearchesActivity.this);
                        recyclerView.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.searches = searches;
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        searchTask.execute();
        super.onResume();
    }
}
