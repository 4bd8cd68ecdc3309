/*
 * Lets the user pick the place where a wine was scanned. It finds the device position, then fills
 * a sectioned list. The list holds nearby places from the app's backend, merged with
 * FourSquareAdapter venues, plus the user's online and offline places, each saved locally as it
 * arrives. The location callbacks run loadPlaces for the default list, or searchNearby when a
 * typed query was waiting for a position. Each list is built in an AsyncTask whose onPostExecute
 * installs a fresh adapter and flips the ViewFlipper to child 1, while child 2 shows permission,
 * service, consent or connectivity errors. When a result with a location id comes back for request
 * code 1 or 2, onActivityResult either returns that id to the caller or stores it on the
 * UserVintage, queues sync jobs and finishes.
 */
package com.soltator.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.LabelScanHelper;
import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CompactVenue;
import com.soltator.jsonModels.CompactVenuesResponse;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.retrofit.FourSquareAdapter;
import com.soltator.views.ViewUtils;

import analytics.Analytics.AnalyticsEvent;
import soltator.database.DatabaseHelper;
import app.model2.UserIdHolder;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.eventbus.EventBus;
import com.lapism.searchview.SearchAdapter;
import app.jobs.EditLabelJob;
import app.jobs.LocationUserVintageJob;
import retrofit2.Response;
import app.feed.LocationFinder;
import app.feed.LocationScreen;
import app.feed.PlaceSaver;
import settings.NetworkUtils;
import app.places.HeaderSectionAdapter;
import app.places.NearbyPlacesAdapter;
import app.places.NearbySectionAdapter;
import app.places.PlaceListAdapter;
import app.places.ScannedAtAdapter;
import app.places.ScannedAtAdapter.ScannedAtSection;
import app.places.ScannedAtAdapter2;
import app.places.SearchHistoryAdapter;
import app.places.ShowAllAdapter;
import sections.AdapterContext;
import soltator.web.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ScannedAtActivity extends BaseFragmentActivity implements View.OnClickListener, LocationScreen {

    /**
     * Set while a placesTask is running so loadPlaces ignores repeat calls; it is cleared only in
     * that task's onPostExecute.
     */
    public boolean loadingPlaces;
    /**
     * Last known position in degrees, together with latitude; refreshPlaces and the search
     * listener treat a value of 0 as no position yet.
     */
    public double longitude;
    public RecyclerView locationList;
    /**
     * The running search task, kept so onDestroy can cancel it; it is set back to null when its
     * onPostExecute runs.
     */
    public AsyncTask<String, Void, List<Pair<Place, CompactVenue>>> nearbyTask;
    /**
     * The running default-list task, cancelled in onDestroy and set to null when it finishes.
     */
    public AsyncTask<Void, Void, List<Place>[]> placesTask;
    public double latitude;
    public UserVintage userVintage;
    public LabelScan labelScan;
    public Vintage vintage;
    public Long labelId;
    public LocationFinder locationChecker;
    public TextView loadingMessageView;
    public TextView errorMessageView;
    public Button retryButton;
    public TextView tryAgainView;
    /**
     * True when a search was submitted before a position was known, so the next location callback
     * runs searchNearby with searchQuery instead of loadPlaces; it is changed only through
     * showLocating.
     */
    public boolean waitingForLocation = false;
    public SearchView searchView;
    public ViewFlipper viewFlipper;
    /**
     * Last submitted search text, reused by the location callbacks while waitingForLocation is
     * set.
     */
    public String searchQuery;
    /**
     * Read from the provide_data extra; when true, a chosen location id is returned directly and
     * no UserVintage is created or changed.
     */
    public boolean provideData;
    public SearchHistoryAdapter searchAdapter;
    /**
     * The from extra; onActivityResult compares it to AddPriceActivity ignoring case, while the
     * adapter constructors get an exact comparison.
     */
    public String fromScreen;

    /**
     * Code passed to handlePermissionChoice by the retry button, selecting the full permission and
     * location service check.
     */
    public static final int DEFAULT_CODE = 0;
    public final String TAG = ScannedAtActivity.class.getSimpleName();

    @Override
    public void enableSearchButton() {
        searchView.setEnabled(true);
    }

    @Override
    public void disableSearchButton() {
        searchView.setEnabled(false);
    }

    @Override
    public void showNoInternetScreen() {
        showNoInternet();
    }

    @Override
    public void showNoPermissionScreen() {
        // Child 2 of the ViewFlipper holds the error texts; clearing tryAgainView drops any
        // offline hint left there by showNoInternet.
        viewFlipper.setDisplayedChild(2);
        tryAgainView.setText("");
        errorMessageView.setText(getString(R.string.location_permission));
    }

    @Override
    public void showNoLocationScreen() {
        viewFlipper.setDisplayedChild(2);
        tryAgainView.setText("");
        errorMessageView.setText(getString(R.string.location_service_not_supported));
    }

    @Override
    public void showNotFound() {
        viewFlipper.setDisplayedChild(2);
        tryAgainView.setText("");
        errorMessageView.setText(getString(R.string.location_not_found));
    }

    @Override
    public void showConsentDisagreed() {
        viewFlipper.setDisplayedChild(2);
        tryAgainView.setText("");
        // The retry button now reads as a settings link; pressing it reaches
        // handlePermissionChoice, which finds the permission denied and opens the app details
        // settings.
        retryButton.setText(getString(R.string.settings));
        errorMessageView.setText(getString(R.string.location_consent_disagreed));
        // Search stays disabled until onRequestPermissionsResult re-enables it, and an open search
        // overlay is closed so the error is visible.
        disableSearchButton();
        if (searchView.isSearchOpen()) {
            searchView.close(true);
        }
    }

    @Override
    public void onLocationFound(Location location) {
        final boolean waitingForLocation = this.waitingForLocation;
        // A null location is ignored, leaving the current screen as it is.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // A search submitted before a fix is run now with the new position; otherwise the
            // default place list is loaded.
            if (waitingForLocation) {
                searchNearby(latitude, longitude, searchQuery);
            } else {
                loadPlaces();
            }
        }
    }

    /**
     * Re-enters the loading child and loads places if a position is already known. Offline without
     * a position, it shows the error child with whatever error texts were last set.
     */
    public final void refreshPlaces() {
        if (NetworkUtils.isOnline()) {
            viewFlipper.setDisplayedChild(0);
            // Both coordinates must be non-zero to count as a known position; with none yet,
            // nothing loads until a location callback arrives.
            if (latitude != 0d && longitude != 0d) {
                loadPlaces();
            }
            // Shows the locating text and clears waitingForLocation, so a later fix loads the
            // default list rather than a search.
            showLocating(false);
        } else {
            viewFlipper.setDisplayedChild(0);
            if (latitude != 0d && longitude != 0d) {
                loadPlaces();
            } else {
                viewFlipper.setDisplayedChild(2);
            }
        }
    }

    @Override
    public void downloadLocationList(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        if (waitingForLocation) {
            searchNearby(latitude, longitude, searchQuery);
        } else {
            loadPlaces();
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonObject, boolean b) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the code handlePermissionChoice uses for the app details settings; on return,
        // the permission is checked again and, if granted while online, location lookup restarts
        // with a new LocationFinder.
        if (requestCode == 2001) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && NetworkUtils.isOnline()) {
                refreshPlaces();
                locationChecker = new LocationFinder(this, this);
                locationChecker.start();
            }
        }
        // Callers coming from AddPriceActivity only get results forwarded, and nothing is saved
        // here; non-OK results are ignored in this branch.
        if ("AddPriceActivity".equalsIgnoreCase(fromScreen)) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1 || requestCode == 2) {
                    if (data != null) {
                        data.putExtra("location_name", "");
                        // Copies location_id into localLocationId, with 0 when the extra is
                        // missing, and blanks the name.
                        data.putExtra("localLocationId", data.getLongExtra("location_id", 0));
                        setResult(Activity.RESULT_OK, data);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                } else if (requestCode == 3) {
                    // Re-runs the full permission and location service check.
                    handlePermissionChoice(DEFAULT_CODE);
                } else if (requestCode == 2000) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        } else {
            if (requestCode == 1 || requestCode == 2) {
                // Only a successful result carrying data is handled; a cancelled one or one
                // without data leaves the screen open.
                if (data != null && resultCode == RESULT_OK) {
                    long locationId = data.getLongExtra("location_id", 0);

                    // provideData callers get only the local location id, in a fresh Intent.
                    if (provideData) {
                        Intent intent = new Intent();
                        intent.putExtra("localLocationId", locationId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        boolean newUserVintage = false;
                        // With no existing UserVintage, a new one is built for the current user
                        // from the label scan and vintage, then inserted.
                        if (userVintage == null) {
                            newUserVintage = true;
                            userVintage = new UserVintage();
                            userVintage.setUser_id(CoreApplication.getUserId());
                            // Without a LabelScan, one is created for the vintage; otherwise it is
                            // reloaded by its local id, so the stored copy is used.
                            if (labelScan == null) {
                                labelScan = LabelScanHelper.createForVintage(vintage);
                            } else {
                                labelScan = LabelScanHelper.load(labelScan.getLocal_id());
                            }
                            userVintage.setLocal_label_id(labelScan.getLocal_id());
                            userVintage.setLocal_vintage(vintage);
                            userVintage.setCreated_at(new Date());

                            // Copies state the user already has for this vintage into the new
                            // record: the wishlist time from a wishlisted record, and the cellar
                            // count from the record with the highest count.
                            if (vintage != null) {
                                userVintage.setLocal_vintage(vintage);
                                QueryBuilder<UserVintage> fullQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                fullQueryBuilder.where(
                                        UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                                        UserVintageDao.Properties.Vintage_id.eq(vintage.getId()),
                                        UserVintageDao.Properties.Wishlisted_at.isNotNull()
                                );
                                // limit(1) before unique() keeps one row when several match;
                                // greenDAO's unique() throws when a query returns more than one
                                // row.
                                if (fullQueryBuilder.count() > 0) {
                                    fullQueryBuilder.limit(1);
                                    userVintage.setWishlisted_at(fullQueryBuilder.unique().getWishlisted_at());
                                }
                                QueryBuilder<UserVintage> cellarQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                cellarQueryBuilder.where(
                                        UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                                        UserVintageDao.Properties.Vintage_id.eq(vintage.getId()),
                                        UserVintageDao.Properties.Cellar_count.gt(0)
                                );
                                // Ordering by Cellar_count descending with limit 1 takes the
                                // largest count; with records holding 2 and 5, the new record gets
                                // 5. No match leaves the count unset.
                                UserVintage result = cellarQueryBuilder.orderDesc(UserVintageDao.Properties.Cellar_count).limit(1).unique();
                                if (result != null) {
                                    userVintage.setCellar_count(result.getCellar_count());
                                }
                            }
                            // Inserting first gives the record its local id, which the update, the
                            // event and the result extras below rely on.
                            DatabaseHelper.getUserVintageDao2().insert(userVintage);
                        }

                        // The chosen location is set on both new and existing records and written
                        // with update().
                        userVintage.setScan_location_id(locationId);
                        userVintage.update();

                        // Posts the record's local id on the default EventBus for any subscribers.
                        EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));

                        // A new record with no vintage id also gets an EditLabelJob; the location
                        // job below is queued for every record.
                        if (newUserVintage) {
                            if (userVintage.getVintage_id() == null) {
                                jobManager.addJob(new EditLabelJob(userVintage, true, true));
                            }
                        }

                        jobManager.addJob(new LocationUserVintageJob(userVintage));
                        // Also counts the event through analyticsTracker.getEventOccurrences.
                        analyticsTracker.trackEvent(AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE, "selection", "added new", "name", "locationName", "eventOccurences", analyticsTracker.getEventOccurrences(AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE));

                        // Result extras are the user vintage local id, plus location_id copied to
                        // localLocationId (0 when missing) and a blank name.
                        data.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                        data.putExtra("location_name", "");
                        data.putExtra("localLocationId", data.getLongExtra("location_id", 0));

                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }

            } else if (requestCode == 3) {
                // Code 3 passes the returned result code straight through and closes the screen.
                setResult(resultCode);
                finish();
            } else if (requestCode == 4) {
                // Code 4 returns to the loading child and waits for a location, or shows the
                // offline error.
                viewFlipper.setDisplayedChild(0);
                if (NetworkUtils.isOnline()) {
                    showLocating(false);
                } else {
                    showNoInternet();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled; it runs the full check with DEFAULT_CODE.
        if (v.getId() == R.id.btnRetry) {
            handlePermissionChoice(DEFAULT_CODE);
        }
    }

    /**
     * Decides where a retry leads. A denied location permission opens the app details settings
     * under code 2001. If GPS and network providers are both off, or access is missing, the
     * location source settings open under code 1. Otherwise the loading child is shown. A
     * requestCode of 1 only resets the locating message.
     */
    public void handlePermissionChoice(int requestCode) {
        if (requestCode == DEFAULT_CODE) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2001);
            } else {
                // A null locationChecker skips this provider check and falls through to the
                // loading child.
                if (locationChecker != null && ((!locationChecker.isGpsEnabled() && !locationChecker.isNetworkEnabled())
                        || !locationChecker.hasLocationAccess(this))) {
                    // The settings screen answers through onActivityResult with code 1, the same
                    // code used for place results.
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                } else {
                    // Only the locating text is shown here; nothing is loaded until a location
                    // callback or refreshPlaces supplies coordinates.
                    viewFlipper.setDisplayedChild(0);
                    if (NetworkUtils.isOnline()) {
                        showLocating(false);
                    } else {
                        showNoInternet();
                    }
                }
            }
        } else if (requestCode == 1) {
            showLocating(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the shared FourSquareAdapter before any task runs; both list tasks read
        // FourSquareAdapter.instance and throw if it is null.
        FourSquareAdapter.instance = new FourSquareAdapter(false);

        setContentView(R.layout.scanned_at_layout);

        fromScreen = getIntent().getStringExtra("from");

        // Each extra is read only when present; ids default to 0, and greenDAO's load() of an id
        // that is not stored leaves the field null.
        if (getIntent().hasExtra("LABEL_ID")) {
            labelId = getIntent().getLongExtra("LABEL_ID", 0);
        }

        if (getIntent().hasExtra("VINTAGE_ID")) {
            vintage = DatabaseHelper.getVintageDao2().load(getIntent().getLongExtra("VINTAGE_ID", 0));
        }

        if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
            long localUserVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
            userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        }

        // A label id extra replaces any userVintage loaded above with the current user's record
        // for that label, or with null when none matches.
        if (getIntent().hasExtra("local_label_id")) {
            labelScan = DatabaseHelper.getLabelScanDao2().load(getIntent().getLongExtra("local_label_id", 0));
            if (labelScan != null) {
                QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                userVintageQuery.where(
                        UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())
                );
                userVintage = userVintageQuery.unique();
            }
        }

        if (getIntent().hasExtra("provide_data")) {
            // Absent extra leaves provideData false.
            provideData = getIntent().getBooleanExtra("provide_data", false);
        }

        errorMessageView = (TextView) findViewById(R.id.txtErrorMessage);
        tryAgainView = (TextView) findViewById(R.id.txtTryAgain);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        retryButton = (Button) findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);
        locationList = (RecyclerView) findViewById(R.id.locationListView);
        locationList.setLayoutManager(new LinearLayoutManager(this));
        loadingMessageView = (TextView) findViewById(R.id.txtLoadingMessage);
        loadingMessageView.setText(getString(R.string.locating_your_position));
        searchView = (SearchView) findViewById(R.id.searchView);

        // Runs after the views are bound, since it flips the ViewFlipper and may call loadPlaces.
        // On first start the coordinates are still 0, so it only sets the locating state or,
        // offline, the error child.
        refreshPlaces();

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(ScannedAtActivity.this);
        }

        // With permission already granted, a LocationFinder is started with this activity as its
        // LocationScreen; otherwise permission is requested with code 1, answered in
        // onRequestPermissionsResult.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationChecker = new LocationFinder(this, this);
            locationChecker.start();
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        searchView.setVoice(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The term is stored in the history even when no search can run.
                searchQuery = query;
                searchAdapter.addSearchTerm(query);

                // Online with text, the search runs at once if the position is known. Otherwise
                // the locating state is shown with waitingForLocation set, so the next location
                // callback runs it. Offline, only the keyboard is hidden.
                if (NetworkUtils.isOnline() && !TextUtils.isEmpty(searchQuery)) {
                    if (latitude != 0d && longitude != 0d) {
                        searchNearby(latitude, longitude, searchQuery);
                    } else {
                        viewFlipper.setDisplayedChild(0);
                        showLocating(true);
                    }
                }
                searchView.hideKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves typed text to the SearchView's own handling.
                return false;
            }
        });

        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                // The menu icon of the search bar only closes an open search.
                if (searchView.isSearchOpen()) {
                    searchView.close(true);
                }
            }
        });

        searchAdapter = new SearchHistoryAdapter(this);
        searchView.setAdapter(searchAdapter);
        searchView.setVersion(1001);

        // Tapping the input field opens the search overlay.
        searchView.findViewById(R.id.editText_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.open(true);
            }
        });

        // Clicking a history entry takes its text from the row view.
        searchAdapter.addOnItemClickListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(View view, int position) {
                // A past search is run again.
                TextView textView = view.findViewById(R.id.textView_item_text);
                searchView.setQuery(textView.getText().toString(), true);
            }
        });
    }

    /**
     * Runs the query in an AsyncTask. Backend places near the coordinates are saved locally and
     * listed, and FourSquareAdapter venues are added unless already represented. The merged list
     * is sorted by distance before a new adapter shows it. A failed backend call leaves only venue
     * results.
     */
    public final void searchNearby(final double latitude, final double longitude, final String query) {
        searchView.hideKeyboard();
        // Shows the loading child while the task runs.
        viewFlipper.setDisplayedChild(0);

        nearbyTask = new AsyncTask<String, Void, List<Pair<Place, CompactVenue>>>() {
            @Override
            protected List<Pair<Place, CompactVenue>> doInBackground(String... params) {
                // Holds venue ids already in the list, both backend references and earlier batch
                // results, so duplicates are dropped.
                Set<String> fourSquareVenueIds = new HashSet<>();
                List<Pair<Place, CompactVenue>> placeList = new ArrayList<>();
                try {
                    // Coordinates are formatted with Locale.US so the decimal separator is a dot
                    // whatever the device locale, e.g. 48.85,2.35.
                    Response response = apiService.getNearByPlaces(String.format(Locale.US, "%s,%s", latitude, longitude), query).execute();
                    if (response.isSuccessful()) {
                        List<PlaceBackend> places = (List<PlaceBackend>) response.body();
                        // All saves share one transaction: setTransactionSuccessful marks it for
                        // commit only after the whole loop, and endTransaction in finally closes
                        // it either way.
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (PlaceBackend place : places) {
                                PlaceSaver.savePlaceBackend(place, false);
                                if (place.references != null && place.references.foursquare != null) {
                                    fourSquareVenueIds.add(place.references.foursquare);
                                }
                                // Backend places fill the first slot of the pair; venue-only
                                // entries fill the second.
                                placeList.add(new Pair<>(place, (CompactVenue) null));
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                } catch (IOException e) {
                }
                // FourSquare venues are requested in batches of up to 100 category ids
                for (int i = 0; i < FourSquareAdapter.categoryIds.length; i += 100) {
                    // With 250 category ids, batches start at 0, 100 and 200; the last one appends
                    // 50 ids and stops at the out-of-range index 250.
                    StringBuilder venueId = new StringBuilder();
                    for (int x = 0; x < 100; x++) {
                        try {
                            venueId.append(FourSquareAdapter.categoryIds[i + x]);
                            venueId.append(",");
                        } catch (ArrayIndexOutOfBoundsException e) {
                            break;
                        }
                    }
                    // Drops the trailing comma; each batch has at least one id because the outer
                    // loop only starts at an index below the length.
                    venueId.setLength(venueId.length() - 1);
                    try {
                        FourSquareAdapter fourSquareAdapter = FourSquareAdapter.instance;
                        if (fourSquareAdapter == null) {
                            throw new UnsupportedOperationException("not initialized");
                        }
                        Response response = fourSquareAdapter.service.getVenues(String.format(Locale.US, "%s,%s", latitude, longitude), query, venueId.toString()).execute();
                        if (response.isSuccessful()) {
                            CompactVenuesResponse result = (CompactVenuesResponse) response.body();
                            if (result != null && result.response != null && result.response.venues != null) {
                                for (CompactVenue compactVenue : result.response.venues) {
                                    // Skips venues already linked from a backend place or returned
                                    // by an earlier batch.
                                    if (!fourSquareVenueIds.contains(compactVenue.id)) {
                                        placeList.add(new Pair<>((Place) null, compactVenue));
                                        fourSquareVenueIds.add(compactVenue.id);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "FourSquare error", e);
                    }
                }
                // Nearest first, measured from the search position by DistanceComparator.
                Collections.sort(placeList, new DistanceComparator(latitude, longitude));
                return placeList;
            }

            @Override
            protected void onPostExecute(List<Pair<Place, CompactVenue>> pairs) {
                // A new ScannedAtAdapter replaces whatever list was shown, and only its NEARBY
                // section is filled.
                final AdapterContext<ScannedAtSection> adapterContext = new ScannedAtAdapter(ScannedAtActivity.this, "AddPriceActivity".equals(fromScreen), ScannedAtActivity.this.latitude, ScannedAtActivity.this.longitude, userVintage, labelScan, vintage, labelId, provideData, false, jobManager, analyticsTracker);
                final NearbySectionAdapter adapter = (NearbySectionAdapter) adapterContext.sections.get(ScannedAtSection.NEARBY);
                adapter.places.addAll(pairs);
                adapter.refresh();
                // The list child is shown only once the adapter holds the results.
                locationList.setAdapter(adapterContext);
                viewFlipper.setDisplayedChild(1);
                nearbyTask = null;
            }
        };
        nearbyTask.execute(query);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt running work; a cancelled AsyncTask skips onPostExecute, so
        // no adapter is set on the destroyed screen.
        if (placesTask != null) {
            placesTask.cancel(true);
            placesTask = null;
        }
        if (nearbyTask != null) {
            nearbyTask.cancel(true);
            nearbyTask = null;
        }
    }

    /**
     * Builds the default list in one AsyncTask. It loads nearby backend places and
     * FourSquareAdapter venues, then the user's offline places, then the user's online places.
     * Each response is saved locally, and online places are read back from the database. Calls
     * while a load is running return at once.
     */
    public final void loadPlaces() {
        if (loadingPlaces) {
            return;
        }
        loadingPlaces = true;
        loadingMessageView.setText(getString(R.string.loading_places));

        placesTask = new AsyncTask<Void, Void, List<Place>[]>() {
            @Override
            protected List<Place>[] doInBackground(Void... params) {
                // Maps server id to local id for places already stored, so backend places saved
                // below are given their existing local id.
                final Map<Long, Long> localIdMap = new HashMap<>();
                List<Place> places = DatabaseHelper.getPlaceDao2().loadAll();
                if (places != null) {
                    for (Place place : places) {
                        if (place.getId() != null && place.getLocal_id() != null) {
                            localIdMap.put(place.getId(), place.getLocal_id());
                        }
                    }
                }

                Set<String> fourSquareVenueIds = new HashSet<>();
                List<Pair<Place, CompactVenue>> nearPlaces = new ArrayList<>();
                try {
                    // A null query asks for nearby places without a search term.
                    Response response = apiService.getNearByPlaces(String.format(Locale.US, "%s,%s", latitude, longitude), null).execute();
                    if (response.isSuccessful()) {
                        List<PlaceBackend> nearbyPlaces = (List<PlaceBackend>) response.body();
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (PlaceBackend place : nearbyPlaces) {
                                if (localIdMap.containsKey(place.getId())) {
                                    place.setLocal_id(localIdMap.get(place.getId()));
                                }
                                PlaceSaver.savePlaceBackend(place, false);
                                if (place.references != null && place.references.foursquare != null) {
                                    fourSquareVenueIds.add(place.references.foursquare);
                                }
                                nearPlaces.add(new Pair<>(place, (CompactVenue) null));
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                } catch (IOException e) {
                }

                // FourSquare venues are requested in batches of up to 100 category ids
                for (int i = 0; i < FourSquareAdapter.categoryIds.length; i += 100) {
                    StringBuilder venueId = new StringBuilder();
                    for (int x = 0; x < 100; x++) {
                        try {
                            venueId.append(FourSquareAdapter.categoryIds[i + x]);
                            venueId.append(",");
                        } catch (ArrayIndexOutOfBoundsException e) {
                            break;
                        }
                    }
                    // Same batching as in searchNearby: up to 100 category ids per request, with
                    // the trailing comma removed.
                    venueId.setLength(venueId.length() - 1);
                    try {
                        FourSquareAdapter fourSquareAdapter = FourSquareAdapter.instance;
                        if (fourSquareAdapter == null) {
                            throw new UnsupportedOperationException("not initialized");
                        }
                        // No query here either, so venues are those near the position in the
                        // listed categories.
                        Response response = fourSquareAdapter.service.getVenues(String.format(Locale.US, "%s,%s", latitude, longitude), null, venueId.toString()).execute();
                        if (response.isSuccessful()) {
                            CompactVenuesResponse result = (CompactVenuesResponse) response.body();
                            if (result != null && result.response != null && result.response.venues != null) {
                                for (CompactVenue compactVenue : result.response.venues) {
                                    if (!fourSquareVenueIds.contains(compactVenue.id)) {
                                        nearPlaces.add(new Pair<>((Place) null, compactVenue));
                                        fourSquareVenueIds.add(compactVenue.id);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "FourSquare error", e);
                    }
                }
                // Nearby entries are sorted before the user lists are fetched; those lists keep
                // server order.
                Collections.sort(nearPlaces, new DistanceComparator(latitude, longitude));

                List<PlaceBackend> offlinePlaces = new ArrayList<>();
                try {
                    // The user's offline places are saved with the false flag and also kept for
                    // the OFFLINE section.
                    Response response = apiService.getUserOfflinePlaces(CoreApplication.getUserId()).execute();
                    if (response.isSuccessful()) {
                        List<PlaceBackend> userPlaces = (List<PlaceBackend>) response.body();
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (PlaceBackend place : userPlaces) {
                                if (localIdMap.containsKey(place.getId())) {
                                    place.setLocal_id(localIdMap.get(place.getId()));
                                }
                                PlaceSaver.savePlaceBackend(place, false);
                                offlinePlaces.add(place);
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                } catch (IOException e) {
                }

                try {
                    Response response = apiService.getUserOnlinePlaces(CoreApplication.getUserId()).execute();
                    if (response.isSuccessful()) {
                        List<PlaceBackend> userPlaces = (List<PlaceBackend>) response.body();
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (PlaceBackend place : userPlaces) {
                                if (localIdMap.containsKey(place.getId())) {
                                    place.setLocal_id(localIdMap.get(place.getId()));
                                }
                                // Online places are saved with the true flag and not kept; the
                                // ONLINE section is read back from the database below.
                                PlaceSaver.savePlaceBackend(place, true);
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                } catch (IOException e) {
                }

                // Reads every stored place marked Online, including ones saved before this run.
                QueryBuilder<Place> onlineQuery = DatabaseHelper.getPlaceDao2().queryBuilder();
                onlineQuery.where(PlaceDao.Properties.Online.eq(Boolean.TRUE));
                // Index 0 holds the sorted pair list, index 1 the online places and index 2 the
                // offline places; onPostExecute reads them by these positions.
                return new List[]{
                        nearPlaces,
                        onlineQuery.list(),
                        offlinePlaces
                };
            }

            @Override
            protected void onPostExecute(List<Place>[] result) {
                // A fresh ScannedAtAdapter2 is filled section by section, then replaces the shown
                // adapter.
                final AdapterContext<ScannedAtSection> adapterContext = new ScannedAtAdapter2(ScannedAtActivity.this, "AddPriceActivity".equals(fromScreen), ScannedAtActivity.this.latitude, ScannedAtActivity.this.longitude, userVintage, labelScan, vintage, labelId, provideData, jobManager, analyticsTracker);

                List<Place> onlinePlaces = result[1];
                PlaceListAdapter adapter = (PlaceListAdapter) adapterContext.sections.get(ScannedAtSection.ONLINE);
                adapter.places.addAll(onlinePlaces);
                // More than three places collapses the section and adds a show-all header; 5
                // places give showAllPlaces false, 3 give true.
                adapter.showAllPlaces = adapter.places.size() <= 3;
                adapter.notifyDataSetChanged();
                // Slot 1 of SHOW_ALL belongs to the online section and slot 0 to the offline one.
                if (!((PlaceListAdapter) adapterContext.sections.get(ScannedAtSection.ONLINE)).showAllPlaces) {
                    ((ShowAllAdapter) adapterContext.sections.get(ScannedAtSection.SHOW_ALL)).addHeader(1, R.string.show_all);
                }

                List<Place> offlinePlaces = result[2];
                NearbyPlacesAdapter offlineAdapter = (NearbyPlacesAdapter) adapterContext.sections.get(ScannedAtSection.OFFLINE);
                offlineAdapter.places.addAll(offlinePlaces);
                offlineAdapter.showAllPlaces = offlineAdapter.places.size() <= 3;
                offlineAdapter.notifyDataSetChanged();
                if (!((NearbyPlacesAdapter) adapterContext.sections.get(ScannedAtSection.OFFLINE)).showAllPlaces) {
                    ((ShowAllAdapter) adapterContext.sections.get(ScannedAtSection.SHOW_ALL)).addHeader(0, R.string.show_all);
                }

                // The header text for slot 0 is set only when the user has offline places.
                if (!offlinePlaces.isEmpty()) {
                    ((HeaderSectionAdapter) adapterContext.sections.get(ScannedAtSection.HEADER)).setHeaderText(0, R.string.places_where_you_have_scanned_wine);
                }

                // Read as a raw List since index 0 holds Pair entries, not Place.
                List nearbyPlaces = result[0];
                NearbySectionAdapter nearbyAdapter = (NearbySectionAdapter) adapterContext.sections.get(ScannedAtSection.NEARBY);
                nearbyAdapter.places.addAll(nearbyPlaces);
                nearbyAdapter.refresh();

                locationList.setAdapter(adapterContext);
                viewFlipper.setDisplayedChild(1);
                placesTask = null;
                // Cleared only here, so a later loadPlaces can start a new task.
                loadingPlaces = false;
            }
        };
        placesTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.near_by, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search icon does nothing while search is disabled, as after consent was refused.
            if (searchView.isEnabled()) {
                searchView.open(true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 1 is the request made in onCreate; an empty grantResults, as when the request is
        // interrupted, counts as refused.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationChecker = new LocationFinder(this, this);
                }
                locationChecker.start();
                // Search may have been disabled by an earlier refusal.
                if (!searchView.isEnabled()) {
                    searchView.setEnabled(true);
                }
            } else {
                // Refusal shows the consent error and turns the retry button into a settings link.
                showConsentDisagreed();
            }
        }
    }

    /**
     * Child 2 with both error texts set, unlike the other error screens, which clear tryAgainView.
     */
    public final void showNoInternet() {
        viewFlipper.setDisplayedChild(2);
        errorMessageView.setText(getString(R.string.no_internet_connection));
        tryAgainView.setText(getString(R.string.try_again_when_you_are_online));
    }

    /**
     * Also sets waitingForLocation; only the search listener passes true, all other callers clear
     * it.
     */
    public final void showLocating(boolean waiting) {
        loadingMessageView.setText(getString(R.string.locating_your_position));
        waitingForLocation = waiting;
    }

    /**
     * Orders pairs by distance from the given position, nearest first; entries without coordinates
     * sort last.
     */
    public static class DistanceComparator implements java.util.Comparator<Pair<Place, CompactVenue>> {
        public final double latitude;
        public final double longitude;

        public DistanceComparator(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public int compare(Pair<Place, CompactVenue> lhs, Pair<Place, CompactVenue> rhs) {
            Double lhsLatitude = null, lhsLongitude = null;
            // A backend Place takes precedence over a venue in the same pair; a venue without a
            // location gives no coordinates.
            if (lhs.first != null) {
                lhsLatitude = lhs.first.getLat();
                lhsLongitude = lhs.first.getLng();
            } else if (lhs.second != null && lhs.second.location != null) {
                lhsLatitude = lhs.second.location.lat;
                lhsLongitude = lhs.second.location.lng;
            }

            // Missing coordinates keep Long.MAX_VALUE. distanceBetween gives metres as a float,
            // and the cast truncates it, so 152.8 becomes 152.
            long lhsDistance = Long.MAX_VALUE;
            if (lhsLatitude != null && lhsLongitude != null) {
                float[] distance = new float[1];
                Location.distanceBetween(latitude, longitude, lhsLatitude, lhsLongitude, distance);
                lhsDistance = (long) distance[0];
            }

            Double rhsLatitude = null, rhsLongitude = null;
            if (rhs.first != null) {
                rhsLatitude = rhs.first.getLat();
                rhsLongitude = rhs.first.getLng();
            } else if (rhs.second != null && rhs.second.location != null) {
                rhsLatitude = rhs.second.location.lat;
                rhsLongitude = rhs.second.location.lng;
            }

            long rhsDistance = Long.MAX_VALUE;
            if (rhsLatitude != null && rhsLongitude != null) {
                float[] distance = new float[1];
                Location.distanceBetween(latitude, longitude, rhsLatitude, rhsLongitude, distance);
                rhsDistance = (long) distance[0];
            }

            // Long.compareTo avoids overflow from subtracting, which matters when one side is
            // Long.MAX_VALUE.
            return Long.valueOf(lhsDistance).compareTo(rhsDistance);
        }
    }
}
