/*
 * Shows the result of a wine-list scan: the photo of the list with its matched wines, and a detail
 * panel for the chosen match. onCreate reads the photo file, scan id, matches and an optional
 * place from the launching intent, and fills an ArrayAdapter that backs the WineListView. It then
 * asks the backend for the best reviews of every matched vintage in one comma-joined request. The
 * next and previous buttons step through the list view, and the edit button opens a dialog whose
 * callbacks start a year picker (request 1) or a wine editor (request 2). onActivityResult turns
 * their answers into createNewVintage calls that outside callbacks handle, while selectedMatch and
 * selectedPosition are public state that the edit, update and resume paths read.
 */
package com.soltator.activities;

import android.util.Log;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feed.AnalyticsScreen;
import app.feed.ReviewTextBinder;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import app.injection.ApiConfig;
import app.listeners2.VintageIdCallback;
import app.listeners2.WineListItemClickListener2;
import app.listeners2.WineListResultCallback;
import app.listeners2.WineListReviewsCallback;
import app.network2.SessionManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.ExpandablePanel;
import com.soltator.views.ViewUtils;
import com.soltator.views.WineListView;

import soltator.database.DatabaseHelper;



import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import soltator.web.app.R;

public class WineListResultActivity extends BaseFragmentActivity implements View.OnClickListener, ChangeWineOrYearDialogFragment.WineOrYearCallbacks {
    /**
     * The scanned photo. onCreate finishes the activity when it is absent, so every later method
     * can rely on it being set.
     */
    public File highResImage;
    public WineListView wineListView;
    public TextView findWineButton;
    public ArrayAdapter<MenuScanMatch> matchAdapter;
    public TextView matchNameText;
    public RelativeLayout wineDetailNotAvailableLayout;
    public TextView averageRatingsText;
    public TextView ratingCountText;
    public RelativeLayout reviewLayout;
    public ExpandablePanel reviewPanel;
    public LinearLayout reviewTable;
    public LinearLayout reviewExpandHandle;
    public TextView editTextButton;
    public TextView nextButton;
    public TextView previousButton;
    public TextView wineNameText;
    public TextView wineryNameText;
    public TextView countryRegionText;
    public static final int DEFAULT_POSITION = 0;
    public RatingBar averageRatingBar;
    public int menuScanId;
    /**
     * Starts empty so the isEmpty check in onCreate works when no matches extra is passed. The
     * intent list replaces it, and demo mode appends to it.
     */
    public ArrayList<MenuScanMatch<? extends Vintage>> matches = new ArrayList<>();
    /**
     * The match whose details and edit actions apply. updateMatchVintage copies server fields into
     * this object instead of replacing it, then notifies the adapter.
     */
    public MenuScanMatch<Vintage> selectedMatch;
    /**
     * Re-selected in the list view after a resume and after a successful vintage update.
     */
    public int selectedPosition;
    public ImageView wineThumbImage;
    public RelativeLayout wineDetailLayout;
    public long currentUserId;
    public ReviewTextBinder scanHelper;
    /**
     * One fractional digit with an optional integer part, so 4 formats as "4.0" and 0.5 as ".5".
     */
    public final DecimalFormat ratingFormat = new DecimalFormat("#.0");
    public Place place;
    /**
     * Set in onPause so onResume re-selects only after a real pause, not on the first start.
     */
    public boolean paused = false;
    public Map<Long, List<ReviewBackend>> reviewsByVintage = new HashMap<>();
    /**
     * After onCreate it refers to the same list object as matches, not to a copy.
     */
    public ArrayList<MenuScanMatch<? extends Vintage>> displayedMatches;

    @Override
    public void onJsonResult(JSONObject jsonObject, boolean status) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.wine_list_result_activity);
        // The same extras bundle is read again later for the "demo" flag.
        Bundle bundle = getIntent().getExtras();
        if ((bundle != null) && bundle.containsKey("high_res_image")) {
            highResImage = (File) bundle.getSerializable("high_res_image");
        }

        // With no photo there is nothing to show, so the activity closes before any view lookup or
        // network call.
        if (highResImage == null) {
            supportFinishAfterTransition();
            return;
        }

        currentUserId = CoreApplication.getUserId();

        // Stays -1 when the extra is absent. Later server calls send it unchanged.
        menuScanId = getIntent().getIntExtra("MenuScanFull", -1);

        if (getIntent().hasExtra("MenuScanMatches")) {
            matches = getIntent().getParcelableArrayListExtra("MenuScanMatches");
        }

        if (getIntent().hasExtra("location")) {
            // The place is loaded locally by its id, and the server is then told which place the
            // scan belongs to. MenuScanEditCallback only logs a failure.
            place = DatabaseHelper.getPlaceDao2().load(getIntent().getLongExtra("location", 0L));
            SessionManager.getInstance().getApi().editMenuScan(menuScanId, new HashMap<>(), place.getId()).enqueue(new MenuScanEditCallback());
        }

        scanHelper = new ReviewTextBinder();
        wineListView = this.<WineListView>findViewById(R.id.surfaceImageView);
        // Resource id 0 gives the adapter no row layout of its own, so it acts as the item store
        // that WineListView reads.
        matchAdapter = new ArrayAdapter<>(this, 0);
        wineListView.setAdapter(matchAdapter);
        wineListView.setBackgroundFile(highResImage);

        nextButton = this.<TextView>findViewById(R.id.next);
        previousButton = this.<TextView>findViewById(R.id.previous);

        // Both navigation buttons start disabled and have no listener. setNextEnabled and
        // setPreviousEnabled attach this activity as the listener only when enabling them.
        setNextEnabled(false);
        previousButton.setEnabled(false);
        previousButton.setOnClickListener(null);

        wineDetailLayout = this.<RelativeLayout>findViewById(R.id.wine_detail_layout);
        wineThumbImage = this.<ImageView>findViewById(R.id.wine_thumb_image);
        wineNameText = this.<TextView>findViewById(R.id.wine_name_text);
        wineryNameText = this.<TextView>findViewById(R.id.winery_name_text);
        countryRegionText = this.<TextView>findViewById(R.id.country_region_text);
        averageRatingsText = this.<TextView>findViewById(R.id.txtAverageRatings);
        averageRatingBar = this.<RatingBar>findViewById(R.id.rbarAverageRatings);
        ratingCountText = this.<TextView>findViewById(R.id.total_ratingCount_text);
        editTextButton = this.<TextView>findViewById(R.id.edit_text);
        editTextButton.setOnClickListener(this);
        reviewLayout = this.<RelativeLayout>findViewById(R.id.review_layout);
        reviewLayout.setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_rounded_corners);
        reviewPanel = this.<ExpandablePanel>findViewById(R.id.review_expandablePanel);
        reviewTable = this.<LinearLayout>findViewById(R.id.reviewExpandable_Table);
        reviewExpandHandle = this.<LinearLayout>findViewById(R.id.llForReviewExpandHandle);
        wineDetailNotAvailableLayout = this.<RelativeLayout>findViewById(R.id.wine_detail_not_avialable_layout);
        findWineButton = this.<TextView>findViewById(R.id.find_wine);
        matchNameText = this.<TextView>findViewById(R.id.txtMatchName);

        // All detail panels start hidden until a match is shown.
        wineDetailNotAvailableLayout.setVisibility(View.GONE);
        wineDetailLayout.setVisibility(View.GONE);
        editTextButton.setVisibility(View.GONE);

        if (!matches.isEmpty()) {

            int numberOfItems = matches.size();

            matchAdapter.addAll(matches);

            displayedMatches = matches;
            WineListReviewsCallback wineListReviewsCallback = new WineListReviewsCallback(this);

            if (displayedMatches != null) {
                // Vintage ids 12 and 34 build "12,34,". The trailing comma is cut below, so the
                // request gets "12,34".
                StringBuilder ids = new StringBuilder(40);

                // Collect every vintage id.
                for (MenuScanMatch item : displayedMatches) {
                    // Null matches and matches without a vintage are skipped, so the list may end
                    // up empty and no request is sent.
                    if (item != null && item.getVintage() != null) {
                        ids.append(item.getVintage().getId()).append(",");
                    }
                }

                // Remove last comma if available and do request if any items are found.
                if (ids.length() > 0) {
                    ids.setLength(ids.length() - 1);
                    // A single request covers all vintages. WineListReviewsCallback receives the
                    // result with a reference to this activity.
                    SessionManager.getInstance().getApi().getBestReviewsForVintages(ids.toString(), 1).enqueue(wineListReviewsCallback);
                }
            }

            wineListView.setBackgroundFile(highResImage);

            // The list view shows itself and selects the first item 750 ms later, after the
            // background image has been set.
            wineListView.postDelayed(() -> {
                wineListView.setVisibility(View.VISIBLE);
                wineListView.setSelection(DEFAULT_POSITION);
            },
                    750L);
        }

        // Item taps go to WineListItemClickListener2, which is given this activity to update.
        wineListView.setOnItemClickListener(new WineListItemClickListener2(this));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            // When a place was loaded, its name becomes the action bar title.
            if (place != null)
                supportActionBar.setTitle(place.getName());
            ViewUtils.setActionBarTypeface(this);
        }

        // Demo mode parses a bundled JSON scan from a raw resource instead of using server data.
        // Its matches are appended and its id replaces menuScanId.
        if (bundle.containsKey("demo")) {
            InputStream inputStream = getResources().openRawResource(R.raw.demo_winelist);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder json = new StringBuilder();
            String line;
            // The resource is read line by line with line breaks dropped. A read error is
            // swallowed, and whatever was read so far goes to gson.
            try {
                while ((line = in.readLine()) != null) json.append(line);
            } catch (Exception ignored) {
            }
            MenuScanFull menuScanFull = ApiConfig.gson.fromJson(json.toString(), MenuScanFull.class);
            for (MenuScanMatch<VintageBackend> match : menuScanFull.getMatches()) {
                // Each vintage is saved before its match is added, so detail lookups can find it.
                if (match.getVintage() != null)
                    ImageUriResolver.saveVintageBackend(match.getVintage(), false);
                matches.add(match);
            }
            menuScanId = menuScanFull.getId();

            int numberOfItems = matches.size();
            matchAdapter.addAll(matches);
            wineListView.setBackgroundFile(highResImage);
            wineDetailLayout.setVisibility(View.VISIBLE);
            // After one second the view is shown and next is enabled. Half a second later the view
            // advances once on its own, as a tap on next would.
            wineListView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            wineListView.setVisibility(View.VISIBLE);
                            setNextEnabled(true);
                            nextButton.postDelayed(() -> wineListView.next(), 500L);
                        }
                    },
                    1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            if (wineListView != null) {
                // Posted so the selection is restored after the view has been laid out again.
                wineListView.post(() -> wineListView.setSelection(selectedPosition));
            }

        }
    }

    @Override
    public void onChangeYear(long wineId) {
        Intent selectVintage = new Intent(WineListResultActivity.this, SelectVintageActivity.class);
        selectVintage.putExtra("from", "Analyzing");
        if ((selectedMatch != null) && (selectedMatch.getVintage() != null)) {
            String year = selectedMatch.getVintage().getYear();
            if (!TextUtils.isEmpty(year))
                selectVintage.putExtra("vintage_name", year);
        }
        selectVintage.putExtra("with_animation", true);
        startActivityForResult(selectVintage, 1);
    }

    @Override
    public void onChangeWine(long wineId) {
        openEditWine(false);
    }

    /**
     * Enabling attaches this activity as the click listener, and disabling removes it, so a
     * disabled button cannot reach onClick.
     */
    public final void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        if (enabled)
            nextButton.setOnClickListener(this);
        else
            nextButton.setOnClickListener(null);
    }

    /**
     * Static counterpart of setNextEnabled for the previous button, with the activity passed in
     * explicitly.
     */
    public static void setPreviousEnabled(WineListResultActivity activity, boolean enabled) {
        activity.previousButton.setEnabled(enabled);
        if (enabled)
            activity.previousButton.setOnClickListener(activity);
        else
            activity.previousButton.setOnClickListener(null);
    }

    /**
     * Does nothing without a selected match. Otherwise it starts the editor with the match text as
     * the search, the photo, and a one-item list holding only the selected match. The result
     * returns as request code 2, and findWine adds the "find_wine" flag.
     */
    public final void openEditWine(boolean findWine) {
        if (selectedMatch != null) {
            // Started by class name (explore's screen, not written yet), as the tree starts others.
            Intent intent = new Intent().setClassName(this, "com.soltator.activities.EditWineForWineListActivity");
            intent.putExtra("from", "HomeFeedFragment");
            intent.putExtra("search_for", selectedMatch.getText());
            intent.putExtra("image", highResImage);
            ArrayList<MenuScanMatch> matches = new ArrayList<MenuScanMatch>();
            matches.add(selectedMatch);
            intent.putParcelableArrayListExtra("MenuScanFull", matches);
            if (place != null)
                intent.putExtra("location", place.getLocal_id());
            if (findWine)
                intent.putExtra("find_wine", true);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Tells the server that the selected match now points at vintage id with the given year. On
     * success the returned fields are copied into selectedMatch and the list is refreshed and
     * re-selected, while a failure is ignored.
     */
    public void updateMatchVintage(final long id, final String vintageYear) {
        apiService.updateWineMenuScanMatch(menuScanId, selectedMatch.getId(), id, vintageYear, new HashMap<>()).enqueue(new Callback<MenuScanMatch<VintageBackend>>() {
            @Override
            public void onResponse(Call<MenuScanMatch<VintageBackend>> call, Response<MenuScanMatch<VintageBackend>> response) {
                if (response.isSuccessful()) {
                    MenuScanMatch<VintageBackend> match = response.body();
                    if (match != null) {
                        // The returned vintage is saved before the match refers to it.
                        ImageUriResolver.saveVintageBackend(match.getVintage(), false);
                        selectedMatch.setId(match.getId());
                        selectedMatch.setBoundingArea(match.getBoundingArea());
                        selectedMatch.setLine(match.getLine());
                        selectedMatch.setText(match.getText());
                        selectedMatch.setVintage(match.getVintage());
                        matchAdapter.notifyDataSetChanged();
                        wineListView.setSelection(selectedPosition);
                    }
                }
            }

            @Override
            public void onFailure(Call<MenuScanMatch<VintageBackend>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including cancelled picks.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The year picker returns a year, and the wine comes from the selected vintage's
                // local wine. A vintage is created only when all three are present, and
                // WineListResultCallback handles the answer.
                case 1:
                    if (data != null) {
                        String vintageYear = data.getStringExtra("vintage_year");
                        if (!TextUtils.isEmpty(vintageYear)) {
                            if ((selectedMatch != null) && (selectedMatch.getVintage() != null) && (selectedMatch.getVintage().getLocal_wine() != null)) {
                                apiService.createNewVintage(selectedMatch.getVintage().getLocal_wine().getId(), vintageYear, new CreateNewVintageBody()).enqueue(new WineListResultCallback(WineListResultActivity.this));
                            }
                        }
                    }
                    break;
                // The wine editor returns a wine id and a year, and both must be present. A wine
                // id of 0 is read as missing.
                case 2:
                    if (data != null) {
                        final String vintageYear = data.getStringExtra("vintage_year");
                        final long wineId = data.getLongExtra("wine_id", 0);

                        // The text passed on defaults to the match text, or "" with no selection.
                        // A non-empty finalSearchString from the editor overrides it.
                        String finalDisplayString = selectedMatch != null ? selectedMatch.getText() : "";

                        if (data.getStringExtra("finalSearchString") != null && !TextUtils.isEmpty(data.getStringExtra("finalSearchString"))) {
                            finalDisplayString = data.getStringExtra("finalSearchString");
                        }

                        if (wineId != 0 && !TextUtils.isEmpty(vintageYear)) {
                            // VintageIdCallback receives the display string along with the created
                            // vintage.
                            apiService.createNewVintage(wineId, vintageYear, new CreateNewVintageBody()).enqueue(new VintageIdCallback(this, finalDisplayString));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // The view is checked for null here only.
                if (wineListView != null) {
                    wineListView.next();
                }
                break;
            case R.id.previous:
                wineListView.previous();
                break;
            case R.id.find_wine:
                openEditWine(true);
                break;
            case R.id.edit_text:
                // Any open dialog with the same tag is removed in the same transaction, so
                // repeated taps never stack two dialogs. addToBackStack lets back dismiss it.
                FragmentManager ft = getSupportFragmentManager();
                FragmentTransaction aTransaction = ft.beginTransaction();

                Fragment prev = WineListResultActivity.this.getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog");
                if (prev != null) {
                    aTransaction.remove(prev);
                }
                aTransaction.addToBackStack(null);
                // The dialog reports through onChangeWine and onChangeYear, which this activity
                // implements.
                DialogFragment changeWineOrYear = new ChangeWineOrYearDialogFragment();

                changeWineOrYear.show(aTransaction, "ChangeWineOrYearDialog");
                break;
            case R.id.wine_detail_layout:
                // The detail layout carries its Vintage as the view tag. The thumbnail is passed
                // as the shared view for the transition into the details screen.
                Vintage vintage = (Vintage) view.getTag();

                View imageView = view.findViewById(R.id.wine_thumb_image);

                VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(this);
                vintageDetailsLauncher.setVintageId(vintage.getId());
                vintageDetailsLauncher.sharedView = imageView;
                // The launch is tagged with the wine-list scan screen for analytics.
                vintageDetailsLauncher.fromScreen = AnalyticsScreen.SCAN_WLS;
                vintageDetailsLauncher.openVintageDetails();
                break;
        }
    }

    /** The answer to moving the scan to the chosen place: only a failure is worth a log line. */
    public static class MenuScanEditCallback implements Callback<Void> {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // A non-2xx answer logs its HTTP status code.
            if (!response.isSuccessful()) {
                Log.w("WineListResultActivity", "editMenuScan failed: " + response.code());
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // Transport errors log the exception. The scan keeps whatever place it had on the
            // server.
            Log.w("WineListResultActivity", "editMenuScan failed", t);
        }
    }
}
