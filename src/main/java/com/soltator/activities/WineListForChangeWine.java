/*
 * Lets the user replace the wine tied to a label scan or user vintage. onCreate loads either
 * record from the local database by intent extras and finishes at once when neither exists. Unless
 * opened "from" another screen, it adds a photo header and, for a saved user vintage, an add-wine
 * footer. Wines come from the current vintage's winery via ChangeWineCallback or from an
 * action-bar search via WineListVintageCallback, and row taps go to WineListItemClickListener.
 * onActivityResult applies the outcome: request 1 passes AddWineActivity's data back, and request
 * 2 stores the chosen vintage or wine id, then either creates a server vintage or returns the
 * choice.
 */
package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import analytics.Analytics.AnalyticsEvent;

import app.wine.list.SearchWineAdapter;
import app.wine.list.SectionedAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.jsonModels.SearchWines;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import app.jobs.ChangeUserVintageJob;

import app.listeners2.ChangeWineCallback;
import app.listeners2.WineListItemClickListener;
import app.listeners2.WineListVintageCallback;

import settings.NetworkUtils;

import app.feed.AnalyticsScreen;
import app.feed.ProfileUtils;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import app.feed.ImageUrlHelper;
import app.feed.UserVintageUris;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Lets the user pick another wine for a scanned label or a user vintage,
 * either from the winery's wines or by searching.
 */

public class WineListForChangeWine extends com.soltator.activities.BaseFragmentActivity implements View.OnClickListener {

    /**
     * Same value as Activity.RESULT_CANCELED; returned when request 2 succeeds with neither a
     * vintage nor a wine id chosen.
     */
    public static final int RESULT_NONE = 0;

    /**
     * Loaded from the "local_label_id" extra; it may stay null, but onCreate finishes unless this
     * or userVintage is set.
     */
    public LabelScan labelScan;

    /**
     * Loaded by the "LOCAL_USER_VINTAGE_ID" extra, or else looked up for the current user by
     * localLabelId.
     */
    public UserVintage userVintage;

    /**
     * When non-null at request 2, it takes priority over wineId and is written into userVintage
     * and labelScan.
     */
    public Vintage vintage;

    // The vintage ID
    public Long vintageId;

    /**
     * Zero means no wine chosen; checked only when vintage is null.
     */
    public long wineId;

    // Progress bar
    public ProgressBar progressBar;

    // List of wines
    public ListView wineListView;

    // Search View
    public SearchView searchView;

    public SectionedAdapter searchAdapter;

    public SearchWineAdapter wineListAdapter;

    // Problems with fetching data
    public ViewGroup offlineScreen;
    public TextView txtErrorMessage;
    public TextView txtTryAgain;

    /**
     * Created only when fromActivity is null and userVintage has a database id; it is the only
     * view using this activity as click listener.
     */
    public View addWineFooter;

    /**
     * Value of the "from" extra. Null means the header and footer are built; a case-insensitive
     * "CaptureCameraActivity" makes request 2 create a vintage on the server instead of returning
     * a result.
     */
    public String fromActivity = null;

    public ImageView headerImage;

    /**
     * Zero when the extra is absent; also the key of the fallback user-vintage query.
     */
    public long localLabelId;

    /**
     * Wine groups keyed by WineType; countWines sums their list sizes for analytics and the "List
     * Length" extra.
     */
    public final List<Map.Entry<WineType, List<SearchWines>>> wineEntries = new ArrayList<>();

    // Text field when no match found
    public TextView noWineMatchText;

    /**
     * Adds the sizes of all groups: groups of 3 and 5 wines give 8, and an empty list gives 0.
     */
    public final int countWines() {
        int size = 0;
        for (Map.Entry<WineType, List<SearchWines>> e : wineEntries) {
            size += e.getValue().size();
        }
        return size;
    }

    /**
     * Only RESULT_OK is acted on; any other result code leaves the screen open and unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The data from AddWineActivity, started by onClick, is handed back unchanged.
                    setResult(RESULT_OK, data);
                    supportFinishAfterTransition();
                    break;
                case 2:

                    // Branches by priority: a chosen vintage, then a non-zero wineId, then nothing
                    // chosen.
                    if (vintage != null) {
                        if (userVintage != null) {
                            Log.w("WineListForChangeWine", "SEARCH");
                            // Logged before setLocal_vintage, so the event still reads the
                            // previous vintage id.
                            analytics.trackEvent(AnalyticsEvent.WINE_EDIT_CHOSEN_WINE, "From", "Search", "Previous vintage id", userVintage.getVintage_id(), "New Vintage id", vintage.getId(), "List length", countWines());
                            userVintage.setLocal_vintage(vintage);
                            userVintage.update();
                            // Pending local corrections are dropped once the wine changes.
                            // local_id is read before and written back after, so it keeps its
                            // value whatever clearing the relation does to it.
                            if (userVintage.getLocal_corrections() != null) {
                                long localId = userVintage.getLocal_id();
                                userVintage.getLocal_corrections().delete();
                                userVintage.setLocal_corrections(null);
                                userVintage.setLocal_id(localId);
                            }
                        }
                        if(labelScan != null) {
                            labelScan.setVintage_id(vintage.getId());
                            labelScan.update();
                        }
                        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equalsIgnoreCase("CaptureCameraActivity")) {
                            // Sends the chosen wine's id and the year the picker returned in
                            // "vintage_year", with an empty request body.
                            apiService.createNewVintage(vintage.getWine_id(), data.getStringExtra("vintage_year"), new CreateNewVintageBody()).enqueue(new Callback<VintageBackend>() {

                                // Retrofit delivers this on the Android main thread; only a
                                // successful response with a body is acted on.
                                @Override public void onResponse(final Call<VintageBackend> call, final Response<VintageBackend> response) {
                                    AnalyticsScreen fromScreen = AnalyticsScreen.SCAN;
                                    if (response.isSuccessful()) {
                                        VintageBackend vintageResponse  = response.body();
                                        if (vintageResponse != null) {
                                            // The new vintage is stored locally first, so the
                                            // records below can reference it.
                                            ImageUriResolver.saveVintageBackend(vintageResponse,false);
                                            // A response without a wine gets the chosen vintage's
                                            // local wine attached and saved.
                                            if(vintageResponse.wine == null) {
                                                vintageResponse.setLocal_wine(vintage.getLocal_wine());
                                                vintageResponse.update();
                                            }
                                            // The scan is pointed at the chosen vintage, while the
                                            // user vintage below gets the server's new one.
                                            if (labelScan != null) {
                                                labelScan.setVintage(vintage);
                                                labelScan.update();
                                            }
                                            if (userVintage != null) {
                                                userVintage.setLocal_vintage(vintageResponse);
                                                userVintage.update();
                                                // After the local update, a ChangeUserVintageJob for
                                                // the user vintage is queued on jobManager. The
                                                // details screen then opens for that user vintage,
                                                // or by the new vintage id when there is no user
                                                // vintage.
                                                jobManager.addJob(new ChangeUserVintageJob(userVintage));
                                                VintageDetailsLauncher vintageDetailsLauncher =
                                                        new VintageDetailsLauncher(WineListForChangeWine.this);
                                                vintageDetailsLauncher.setUserVintage(userVintage);
                                                vintageDetailsLauncher.fromScreen = fromScreen;
                                                vintageDetailsLauncher.openVintageDetails();
                                            } else {
                                                VintageDetailsLauncher vintageDetailsLauncher =
                                                        new VintageDetailsLauncher(WineListForChangeWine.this);
                                                vintageDetailsLauncher.setVintageId(vintageResponse.getId());
                                                vintageDetailsLauncher.fromScreen = fromScreen;
                                                vintageDetailsLauncher.openVintageDetails();

                                            }
                                        }
                                    }
                                }

                                // Does nothing on failure; the list screen stays open.
                                @Override public void onFailure(final Call<VintageBackend> call, Throwable t) {

                                }
                            });
                        } else {
                            // Returns the choice: year and vintage id always, wine id, name and
                            // type only when the local wine is loaded, and country and region only
                            // when that wine has a region.
                            Intent intent = new Intent();
                            intent.putExtra("vintage_year", data.getStringExtra("vintage_year"));
                            intent.putExtra("VINTAGE_ID", vintage.getId());
                            if (vintage.getLocal_wine() != null) {
                                intent.putExtra("wine_id", vintage.getLocal_wine().getId());
                                intent.putExtra("wine_name", vintage.getLocal_wine().getName());
                                intent.putExtra("wine_type", vintage.getLocal_wine().getType_id());
                                Region region = vintage.getLocal_wine().getLocal_region();
                                if (region != null) {
                                    intent.putExtra("wine_country", region.getCountry());
                                    intent.putExtra("region", region.getName());
                                }
                            }
                            setResult(RESULT_OK, intent);
                            supportFinishAfterTransition();
                        }
                    } else if (wineId != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("wine_id", wineId);
                        intent.putExtra("List Length", countWines());
                        intent.putExtra("vintage_year", data.getStringExtra("vintage_year"));
                        if (TextUtils.isEmpty(fromActivity) || !fromActivity.equalsIgnoreCase("CaptureCameraActivity")) {
                            intent.putExtra("vintage_year", data.getStringExtra("vintage_year"));
                            setResult(RESULT_OK, intent);
                            supportFinishAfterTransition();
                        }
                    } else {
                        // Nothing chosen, so the caller receives RESULT_NONE.
                        setResult(RESULT_NONE);
                        supportFinishAfterTransition();
                    }
                    break;
            }
        }

    }

    
    @Override
    public void onBackPressed(){
        super.onBackPressed(); 
    }

    /**
     * Only the add-wine footer uses this listener, and it exists only with a non-null userVintage,
     * so the dereference holds; the result returns as request 1.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, AddWineActivity.class);
        intent.putExtra("local_wine_id", userVintage.getLocal_id());
        analytics.trackEvent(AnalyticsEvent.WINE_EDIT_ADD_WINE, "Vintage id", vintageId);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Layout

        setContentView(R.layout.change_winelist);

        // Load vintage, if any
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // vintageId is taken from the scan only while still unset; a user vintage found below
            // replaces it.
            if (extras.containsKey("local_label_id")) {
                localLabelId = extras.getLong("local_label_id", 0);
                labelScan = DatabaseHelper.getLabelScanDao2().load(localLabelId);
                if (vintageId == null && labelScan != null) {
                    vintageId = labelScan.getVintage_id();
                }
            }
            // Without the user-vintage extra, the current user's vintage is found by localLabelId,
            // which is 0 when no label extra came; unique() yields null when nothing matches.
            if (extras.containsKey("LOCAL_USER_VINTAGE_ID")) {
                long localUserVintageId = extras.getLong("LOCAL_USER_VINTAGE_ID", 0);
                userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
                if (userVintage != null) {
                    vintageId = userVintage.getVintage_id();
                }

            } else {
                QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition[] moreConditions = {UserVintageDao.Properties.Local_label_id.eq(localLabelId)};
                queryBuilder.where(userCondition, moreConditions);
                userVintage = (UserVintage) queryBuilder.unique();
            }
        }

        // At least one record is required; returning right after finishing keeps the rest of
        // onCreate from running without one.
        if (userVintage == null && labelScan == null) {
            Log.w("WineListForChangeWine", "need user vintage or label");
            supportFinishAfterTransition();
            return;
        }


        fromActivity = getIntent().getStringExtra("from");

        RelativeLayout rl_top_listview = (RelativeLayout) findViewById(R.id.rl_top);
        rl_top_listview.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        noWineMatchText = (TextView) findViewById(R.id.no_wine_match_TextView);

        progressBar = (ProgressBar) findViewById(R.id.list_loadingProgress);

        wineListView = (ListView) findViewById(R.id.listviewWineListActivity);

        offlineScreen = ((ViewGroup) findViewById(R.id.rlOfflineScreen));
        offlineScreen.setVisibility(View.GONE);

        // The offline screen shows only its texts; the retry button stays hidden.
        findViewById(R.id.btnRetry).setVisibility(View.GONE);
        this.txtErrorMessage = ((TextView) findViewById(R.id.txtErrorMessage));
        this.txtTryAgain = ((TextView) findViewById(R.id.txtTryAgain));

        if (fromActivity == null) {

            analytics.trackScreen("Android - Wine Page - Change Wine");
            // The footer needs a saved user vintage with a non-null id, whose local id its click
            // sends to AddWineActivity.
            if (userVintage != null
                    && userVintage.getId() != null) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                addWineFooter = inflater.inflate(R.layout.addwine_itemlayout, wineListView, false);
                addWineFooter.setPadding(5, 5, 5, 5);
                addWineFooter.setOnClickListener(this);
                wineListView.addFooterView(addWineFooter);
            }
            // Header showing the wine photo, if any

            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View headerView = inflater.inflate(R.layout.new_headerview,
                    wineListView, false);

            headerImage = (ImageView) headerView
                    .findViewById(R.id.user_id);

            final TextView message = (TextView) headerView
                    .findViewById(R.id.header_text);

            RelativeLayout rl_parent = (RelativeLayout) headerView
                    .findViewById(R.id.parent_rl);

            // Image precedence is the user vintage's image, then the vintage's label, then the
            // scan's image id as a normalized URL. For example, a user vintage with no image and a
            // scan with an image id shows the scan's image.
            Uri bestImage = userVintage != null ? UserVintageUris.getImageUri(userVintage) : null;
            if (bestImage == null && vintage != null) {
                bestImage = ImageUriResolver.getLabelUri(vintage);
            }
            if (bestImage == null && labelScan != null && labelScan.getImage_id() != null) {
                bestImage = Uri.parse(ImageUrlHelper.normalizeUrl(labelScan.getImage_id()));
            }
            // A found image gets the "your wine photo" caption; otherwise the placeholder drawable
            // itself is loaded and the header text keeps its layout default.
            if (bestImage != null) {
                RequestCreator p = Picasso.get()
                                            .load(bestImage);
                p.fit();
                p.centerCrop();
                p.placeholder(R.drawable.thumbnail_placeholder);
                p.transform(PicassoHelper.transformationCornerRadiusFive);
                p.into(headerImage, null);
                message.setText(getString(R.string.your_wine_photo));
            } else {
                RequestCreator p = Picasso.get().load(R.drawable.thumbnail_placeholder);
                p.fit();
                p.centerCrop();
                p.placeholder(R.drawable.thumbnail_placeholder);
                p.transform(PicassoHelper.transformationCornerRadiusFive);
                p.into(headerImage, null);
            }

            // Copied to a final local so the click lambda can capture it.
            final Uri photo = bestImage;
            rl_parent.setOnClickListener(v -> {
                // The photo opens full screen, zooming from the header image.
                if (photo != null) {
                    ViewUtils.startShowImageActivity(this, photo.toString(), headerImage, null);
                }
            });

            wineListView.addHeaderView(headerView);
        }

        // Row taps are handled by WineListItemClickListener, which receives this activity.
        wineListView.setOnItemClickListener(new WineListItemClickListener(this));

        // The winery list loads only when the vintage is in the local database and its wine has a
        // winery id; otherwise the list stays empty until a search.
        if (vintageId != null) {
            if (vintageId != null) {
                Vintage vt = DatabaseHelper.getVintageDao2().load(vintageId);
                // Continue the search
                if (vt != null) {
                    if (vt.getLocal_wine() != null
                            && vt.getLocal_wine().getWinery_id() != null) {
                        progressBar.setVisibility(View.VISIBLE);

                        // Offline, progress is hidden and the offline screen shown instead of
                        // sending the request.
                        if (NetworkUtils.isConnected()) {
                            apiService.getWineryWines(vt.getLocal_wine().getWinery_id(), false, 0).enqueue(new ChangeWineCallback(this));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            offlineScreen.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        } else {

            // With no vintage id on a first start, the footer separator is shown and the list gets
            // no adapter.
            if (!getIntent().getBooleanExtra(
                    "isAcivity_already_started", false)) {
                if (addWineFooter != null) {
                    addWineFooter.findViewById(R.id.serprator).setVisibility(
                            View.VISIBLE);
                }
                wineListView.setAdapter(null);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // Remove the logo on phones
            if (!ViewUtils.isTablet(this)) {
                actionBar.setDisplayUseLogoEnabled(false);
            }
            ViewUtils.setActionBarTypeface(this);
        }

    }

    /**
     * Builds the search box expanded, unfocused and as wide as the bar allows. On a restart with
     * "isAcivity_already_started", the saved query is submitted again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.wine_list_for_change_wine, menu);

        final MenuItem actionSearch = menu.findItem(R.id.action_search);
        searchView = (SearchView) actionSearch.getActionView();
        SearchView.SearchAutoComplete search = (SearchView.SearchAutoComplete) searchView.findViewById(com.facebook.R.id.search_src_text);
        search.setTextColor(getResources().getColor(R.color.glass_bright_247));

        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves typing to the default behaviour, so searches run only on
            // submit.
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            // Tracked on every submit. Blank or whitespace-only queries start nothing but still
            // return true, which consumes the submit.
            @Override
            public boolean onQueryTextSubmit(String query) {
                analytics.trackEvent(AnalyticsEvent.WINE_EDIT_SEARCH, "Vintege id", vintageId);
                if (!TextUtils.isEmpty(query) && query.trim().length() > 0) {

                    noWineMatchText.setVisibility(View.GONE);

                    // Keep the query so it can be restored
                    getIntent().putExtra("Search_query", query);
                    // Search text exists
                    progressBar.setVisibility(View.VISIBLE);
                    // Results come back through WineListVintageCallback, which receives this
                    // activity.
                    apiService.findVintages(query).enqueue(new WineListVintageCallback(WineListForChangeWine.this));
                    ProfileUtils.toggleSoftKeyboard(getApplicationContext());
                }
                return true;
            }


        });

        // setQuery with submit true calls onQueryTextSubmit above, repeating the stored search.
        if (getIntent().getBooleanExtra(
                "isAcivity_already_started", false)) {
            // Get search term
            String searchTerm = getIntent().getStringExtra("Search_query");
            searchView.setQuery(searchTerm, true);
        }
        // The hint is changed only when the screen was opened from another screen.
        if (fromActivity != null) {
            searchView.setQueryHint(getString(R.string.search_soltator));
        }

        return true;
    }

    /**
     * Up hides the keyboard, with errors only logged, and closes through
     * supportFinishAfterTransition.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        /*
         * Handle item selection
         */
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    ProfileUtils.toggleSoftKeyboard(this);
                } catch (Exception e) {
                    Log.e("WineListForChangeWine", "Exception: ", e);
                }
                supportFinishAfterTransition();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Ignores JSON results.
     */
    @Override
    public void onJsonResult(JSONObject result, boolean back) {

    }
}
