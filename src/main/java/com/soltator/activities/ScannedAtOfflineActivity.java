/*
 * Lists the places stored in the local database, sorted by name, and lets the user filter them
 * through a search bar with saved search history. onCreate must find viewFlipper before it creates
 * NearbyPlacesAdapter, because the adapter's constructor runs the first query and flips to the
 * empty view when no place exists. onCreate also loads the vintage, user vintage and label scan
 * records named by the intent extras. When fine location permission is granted, it starts a
 * LocationFinder whose callback fills latitude and longitude and rebinds the rows, so each row's
 * distance is computed from those two shared fields. Every non-empty list ends with a footer row
 * after the last place.
 */
package com.soltator.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import app.feed.ProfileUtils;
import app.feed.LocationFinder;
import app.feed.LocationScreen;

import app.places.SearchHistoryAdapter;

import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import soltator.web.app.R;

public class ScannedAtOfflineActivity extends BaseFragmentActivity {

    /**
     * Default for the getLongExtra calls below; each call sits behind a hasExtra check, so this
     * value comes back only when the extra exists but does not hold a long.
     */
    public static final int ZERO_CONSTANT = 0;
    public RecyclerView locationList;
    public ViewFlipper viewFlipper;
    public NearbyPlacesAdapter placeAdapter;
    public SearchView searchView;
    public SearchHistoryAdapter searchAdapter;
    /**
     * Null until the LocationFinder callback runs; while either coordinate is null, every row is
     * bound with a distance of 0.
     */
    public Double latitude;
    public Double longitude;
    public String fromSource;
    public UserVintage userVintage;
    /**
     * Stays false unless the intent carries a "provide_data" boolean.
     */
    public boolean provideData;
    public LabelScan labelScan;
    public Vintage vintage;

    @Override
    public void onBackPressed() {
        // An open search is closed and the list is reset to all places, since filterPlaces(null)
        // takes its empty-text branch; only a closed search lets back leave the activity.
        if (searchView.isSearchOpen()) {
            searchView.close(true);
            placeAdapter.filterPlaces(null);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_scanned_at_layout);
        // Must come before the adapter is created, because the NearbyPlacesAdapter constructor
        // calls viewFlipper.setDisplayedChild when the table is empty.
        viewFlipper = findViewById(R.id.viewFlipper);

        locationList = findViewById(R.id.locationListView);
        locationList.setLayoutManager(new LinearLayoutManager(this));
        // The constructor runs the database query synchronously, so the list is filled before the
        // RecyclerView first lays out.
        placeAdapter = new NearbyPlacesAdapter();
        locationList.setAdapter(placeAdapter);
        searchView = findViewById(R.id.searchView);
        AppBarLayout abl = findViewById(R.id.app_bar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeButtonEnabled(true);
                ViewUtils.setActionBarTypeface(this);
            }
        }

        // setup search bar

        searchView.setVoice(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is ignored here, so clearing the field keeps the last filter; the
                // full list comes back only through back, or through submitting an empty query,
                // which reaches filterPlaces("").
                if (!TextUtils.isEmpty(newText))
                    placeAdapter.filterPlaces(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The term is saved to history before the list is filtered; searchAdapter is read
                // when the user submits, so it only has to be assigned by then, not before this
                // listener.
                searchAdapter.addSearchTerm(query);
                placeAdapter.filterPlaces(query);
                searchView.hideKeyboard();
                return true;
            }
        });
        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                // Unlike back, this closes the search without resetting the filter, so the
                // filtered list stays on screen.
                if (searchView.isSearchOpen()) {
                    searchView.close(true);
                }
            }
        });
        searchAdapter = new SearchHistoryAdapter(this);
        searchView.setAdapter(searchAdapter);
        searchView.setVersion(1001);
        // Tapping the text field opens the search view.
        searchView.findViewById(R.id.editText_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.open(true);
            }
        });
        searchAdapter.addOnItemClickListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(View view, int position) {
                // The history row's own text becomes the query; the false flag puts it in the
                // field without submitting it.
                TextView textView = view.findViewById(R.id.textView_item_text);
                String query = textView.getText().toString();
                searchView.setQuery(query, false);
            }
        });

        // Requires the launching intent to carry extras, since getExtras returns null otherwise
        // and the getString call would throw.
        fromSource = getIntent().getExtras().getString("from");
        if (getIntent().hasExtra("LABEL_ID"))  {
            getIntent().getLongExtra("LABEL_ID", ScannedAtOfflineActivity.ZERO_CONSTANT);
        }
        if (getIntent().hasExtra("VINTAGE_ID"))  {
            long vintageId = getIntent().getLongExtra("VINTAGE_ID", ScannedAtOfflineActivity.ZERO_CONSTANT);
            // greenDAO load returns null when no row has this key, so vintage can stay null.
            vintage = DatabaseHelper.getVintageDao2().load(vintageId);
    
        }
        if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID"))  {
            long userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", ScannedAtOfflineActivity.ZERO_CONSTANT);
            userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        }
        // This runs after the LOCAL_USER_VINTAGE_ID branch, so a match found through the label
        // scan replaces the user vintage loaded there.
        if (getIntent().hasExtra("local_label_id"))  {
            long labelLocalId = getIntent().getLongExtra("local_label_id",  ScannedAtOfflineActivity.ZERO_CONSTANT);
            labelScan = DatabaseHelper.getLabelScanDao2().load(labelLocalId);
            if (labelScan != null) {
                QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                // Looks up the current user's user vintage linked to the scan by its local label
                // id; greenDAO unique returns null when no row matches and throws when more than
                // one does.
                queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id()));
                userVintage = queryBuilder.unique();
            }
        }
        if (getIntent().hasExtra("provide_data"))  {
            provideData = getIntent().getBooleanExtra("provide_data", false);
        }
        // Without permission no location is requested, latitude and longitude stay null, and the
        // list still works with zero distances.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            new LocationFinder(this, new LocationScreen() {
                @Override
                public void onLocationFound(Location loc) {
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();
                    // Rebinds every row, footer included, so onBindViewHolder recomputes distances
                    // from the new fields; when there are no rows, nothing is rebound.
                    if (placeAdapter!= null && placeAdapter.getItemCount() > 0)
                    placeAdapter.notifyItemRangeChanged(0, placeAdapter.getItemCount());
                }

                @Override
                public void enableSearchButton() {

                }

                @Override
                public void disableSearchButton() {

                }

                @Override
                public void showNoLocationScreen() {

                }

                @Override
                public void showNoInternetScreen() {

                }

                @Override
                public void showNoPermissionScreen() {

                }

                @Override
                public void showNotFound() {

                }

                @Override
                public void showConsentDisagreed() {

                }

                @Override
                public void downloadLocationList(double lat, double lng) {

                }
    
            });
        }
    }
    
    /**
     * Holds the places currently shown; the constructor and filterPlaces replace the whole list,
     * and a footer position is added after it.
     */
    public class NearbyPlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Place> places = Collections.emptyList();
        public NearbyPlacesAdapter() {
            QueryBuilder<Place> queryBuilder= DatabaseHelper.getPlaceDao2().queryBuilder();

            queryBuilder.orderAsc(PlaceDao.Properties.Name);
            List <Place> placesList = queryBuilder.list();
            places = placesList;
            // Only this first load switches to the flipper's second child; filterPlaces never
            // changes the flipper, even when a filter matches nothing.
            if (places.isEmpty()) {
                viewFlipper.setDisplayedChild(1);
            }
        }
    
        public void filterPlaces(String text) {
            // Null and "" both reload every place ordered by name.
            if (TextUtils.isEmpty(text)) {
                QueryBuilder<Place> queryBuilder= DatabaseHelper.getPlaceDao2().queryBuilder();
    
                queryBuilder.orderAsc(PlaceDao.Properties.Name);
               List <Place> placesList= queryBuilder.list();
                places = placesList;
            } else {
                // A where clause added to the DAO's select, with the text bound as parameters;
                // LIKE with % matches the text anywhere, ignoring ASCII case in SQLite, and GLOB
                // with * matches it case-sensitively, so "ros" finds "Rosso" through LIKE. A %, _,
                // * or ? typed by the user acts as a wildcard.
                List<Place> placesList =
                    DatabaseHelper.getPlaceDao2().queryRaw(" where "
                                                               + PlaceDao.Properties.Name.columnName + " like ? OR  " + PlaceDao.Properties.Name.columnName + " glob ? ORDER BY " + PlaceDao.Properties.Name.columnName
                        , "%" + text + "%" // For like clause - any characters around the search text
                        , "*" + text + "*"); // For glob clause - any characters around the search text
                places = placesList;
            }
            // The whole list changed, so every row is rebound.
            notifyDataSetChanged();
        }
        
        @Override
        public int getItemCount() {
            // One extra position for the footer: 3 places give 4 rows, positions 0 to 2 for places
            // and 3 for the footer; no places give 0 rows and no footer.
            return places.size() != 0? places.size() + 1 : 0;
        }
    
        @Override
        public int getItemViewType(int position) {
            // The position just past the last place is the footer, view type 1, which
            // onCreateViewHolder maps to FooterViewHolder; every other position gets the default
            // type 0.
            if (position == places.size()) {
                return 1;
            }
            
            return super.getItemViewType(position);
        }
    
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getItemCount() - 1 equals places.size(), the same footer position that
            // getItemViewType checks, so the cast below only sees place holders.
            if (position != getItemCount() - 1 ) {
                // the last position is the footer, which needs no binding
                PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
                Place place = places.get(position);
                placeHolder.nameView.setText(place.getName());
                // The category line is hidden when empty so the row does not keep a blank line.
                if (TextUtils.isEmpty(place.getCategory())) {
                    placeHolder.categoryView.setVisibility(View.GONE);
                } else {
                    placeHolder.categoryView.setVisibility(View.VISIBLE);
                    placeHolder.categoryView.setText(place.getCategory());
                }
                placeHolder.categoryView.setText(place.getCategory());
                // Stays 0 when the place or the device has no coordinates.
                long distTo = 0;
                if (place.getLat() != null && place.getLng() != null && latitude != null && longitude != null) {
                    float[] dist = new float[1];
                    // distanceBetween writes the distance in meters into dist[0], and the cast
                    // drops the fraction, for example 1234.9 becomes 1234.
                    Location.distanceBetween(latitude.doubleValue(), longitude.doubleValue(),
                                             place.getLat().doubleValue(), place.getLng().doubleValue(),
                    dist);
                    distTo = (long) dist[0];
                }
                // Only the street is shown; a place without an address passes an empty string.
                String address = (place.getAddress() != null) ? place.getAddress().street : "";
    
                // The last argument is true when the "pref_key_country" preference is "us", and
                // also when that preference was never set, because "us" is the default.
                ProfileUtils.showDistance(placeHolder.distanceView, distTo, address, "us".equals(CoreApplication.instance.getPreferences().getString( "pref_key_country", "us")));
                // A fresh listener is set on every bind, so a recycled row always acts on the
                // place it now shows.
                placeHolder.itemView.setOnClickListener(new PlaceClickListener(placeHolder, place));
    
                // The count picks singular or plural: 1 gives "wine", 2 or more give "wines", and
                // 0 clears both fields so a recycled row shows no stale count.
                if (place.getBought_vintages_count() > 0) {
                    placeHolder.winesLabelView.setText(R.string.wines);
                    placeHolder.winesCountView.setText(String.valueOf(place.getBought_vintages_count()));
                    if (place.getBought_vintages_count() == 1) {
                        placeHolder.winesLabelView.setText(R.string.wine);
                    }
                } else {
                    placeHolder.winesCountView.setText("");
                    placeHolder.winesLabelView.setText("");
                }
            }
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 gets a place row.
            if (viewType != 1) {
                return new PlaceViewHolder(parent);
            }
            return new FooterViewHolder(parent);
        }
    }
    
    /**
     * Inflates nearby_list_item and keeps its text views, so binding needs no view lookups.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public final ScannedAtOfflineActivity activity = ScannedAtOfflineActivity.this;
        public final TextView nameView;
        public final TextView categoryView;
        public final TextView winesCountView;
        public final TextView winesLabelView;
        public final SpannableTextView distanceView;
        
        public PlaceViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_list_item, parent, false));
            nameView =  itemView.findViewById(R.id.txtLocationName);
            categoryView =  itemView.findViewById(R.id.txtLocationCategory);
            winesCountView =  itemView.findViewById(R.id.txtNoOfWines);
            winesLabelView =  itemView.findViewById(R.id.txtWines);
            distanceView =  itemView.findViewById(R.id.txtDistanceToAddress);
        }
    }
    /**
     * The footer inflates powered_by_four_square_footer and is never bound.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        
        public FooterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.powered_by_four_square_footer, parent, false));
    
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.near_by, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar search action opens the same search view that tapping the field opens.
        if (i == R.id.action_search) {
            searchView.open(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onJsonResult(JSONObject jsonObject, boolean overridingUsername) {
    }
}
