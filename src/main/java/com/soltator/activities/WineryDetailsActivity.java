/*
 * Shows the detail screen for one winery. onCreate resolves the winery from the deep-link path (a
 * numeric id or an seo name) or from saved state, and finishes at once if no id results. It loads
 * the stored winery from the local greenDAO database and posts it to the view model's LiveData.
 * When onWineryRetrieved receives it, populateWineryViews queries the winery's wines, pushes them
 * into whichever list fragments the pager adapter has created, and fills the header views. Four
 * buttons and page swipes share selectedTab, and updateTabSelection restyles the buttons and moves
 * the pager. EventBus events, received only between onStart and onStop, either repopulate the
 * views or merge merchant prices and redraw the list adapters.
 */
package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import databinding.DbHolder;

import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.fragmentactivities.GoogleMapFragment;
import com.soltator.fragments.WineryListFragment;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.viewModels.WineryDetailsViewModel;
import com.soltator.views.ViewUtils;

import app.viewmodel.tasks.WineryCallback;

import app.feed.AppConfigManager;
import app.feed.InstanceHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.jobs.WineryWinesSyncJob;

import app.model2.IdHolder2;
import app.model2.VintageAvailabilityMap;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.listeners2.WineryDetailsObserver;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The activity handles clicks for the four tab buttons itself and dispatches on the view id in
 * onClick.
 */
public class WineryDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int INITIAL_TAB_INDEX = 0;
    /**
     * Index of the highlighted tab: 0 red, 1 white, 2 other, 3 map. These match the pager
     * positions that updateTabSelection requests and that the adapter's getItem maps to fragments.
     */
    public int selectedTab = 0;
    public DbHolder binding;
    public List<Wine> wines;
    /**
     * Filled only from VintageAvailabilityMap events whose name is in requestedKeys; putAll lets a
     * later event overwrite earlier entries with the same key.
     */
    public Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices = new HashMap<>();
    public final Set<Long> trackedWineryIds = new HashSet<>();
    /**
     * Names of availability results this screen accepts; any availability event whose name is
     * absent here is ignored.
     */
    public final Set<String> requestedKeys = new HashSet<>();

    /**
     * Set from the first non-null value that onWineryRetrieved receives. Several methods use a
     * non-null value as the sign that the winery is loaded.
     */
    public Winery winery;
    public WineryPagerAdapter pagerAdapter;
    /**
     * 0 means no winery could be resolved, and onCreate then finishes the activity.
     */
    public long wineryId;
    /**
     * Non-null only when the deep-link segment was not a number; loadWineryDetails then requests
     * details by seo name instead of by id.
     */
    public String seoName;
    public WineryDetailsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics.trackScreen("Android - Wine Page - Winery Details");

        // The binding must be inflated before any listener or adapter below touches its views.
        binding = DbHolder.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);

            actionbar.setHomeButtonEnabled(true);

            ViewUtils.setActionBarTypeface(this);
        }

        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe highlights the button of the page it lands on.
                selectedTab = position;
                updateTabSelection(true);
            }
        });
        // wines is still null at this point, and getCount returns 0 while the adapter's winery is
        // null, so the pager starts empty.
        pagerAdapter = new WineryDetailsActivity.WineryPagerAdapter(getSupportFragmentManager(), wines);
        binding.pager.setAdapter(pagerAdapter);

        binding.btnRedWines.setOnClickListener(this);
        binding.btnWhiteWines.setOnClickListener(this);
        binding.btnOtherWines.setOnClickListener(this);
        binding.btnLocationOnMap.setOnClickListener(this);
        // The first styling pass uses onlyUpdateUI true, so tab 0 is highlighted without asking
        // the pager to move.
        updateTabSelection(true);
        // Retry reruns the whole load, which first switches the flipper back to its first child.
        binding.offlineScreen.btnRetry.setOnClickListener(v->loadWineryDetails());
        Intent intent = getIntent();

        // Opening from a map simulates a tap on the map button, which sets selectedTab to 3 and
        // requests pager item 3.
        if (intent.getBooleanExtra("arg_from_map", false)) {
            binding.btnLocationOnMap.performClick();
        }

        // initialises the shared instance
        InstanceHolder.getInstance();
        // The view model is scoped to this activity. Observers registered with the activity as
        // lifecycle owner only get values while it is at least started.
        viewModel = new ViewModelProvider(this).get(WineryDetailsViewModel.class);
        viewModel.winery.observe(this, this::onWineryRetrieved);

        // The deep link path holds either a numeric winery id or a seo name
        Uri data = getIntent().getData();
        String seoName = null;
        long wineryId = 0L;
        if (data != null) {
            String path = data.getPath();
            if (path != null) {
                Pattern pattern;
                // Example with the vintage pattern: "/wineries/123/vintages/2015" gives group 1 =
                // "123". The plain pattern turns "/wineries/chateau-x" into "chateau-x" and
                // "/wineries/123/wines" into "123/wines".
                if (path.contains("vintages")) {
                    pattern = Pattern.compile("/wineries/(.*)/vintages/(.*)");
                } else {
                    pattern = Pattern.compile("/wineries/(.*)");
                }
                Matcher matcher = pattern.matcher(path);
                if (matcher.matches()) {
                    seoName = matcher.group(1);
                    // "123" parses to id 123 and clears the seo name. "chateau-x" throws
                    // NumberFormatException, is caught, and stays the seo name with the id at 0.
                    try {
                        wineryId = Long.parseLong(seoName);
                        seoName = null;
                    } catch (Throwable e) {
                        // not a number, so the segment is kept as seo name
                    }
                }
            }
        }

        Winery storedWinery;
        if (seoName != null) {
            // Looks up the stored winery by seo name; unique() gives null when no row matches, and
            // the id then falls back to 0.
            QueryBuilder queryBuilder = DatabaseHelper.getWineryDao2().queryBuilder();
            queryBuilder.where(WineryDao.Properties.Seo_name.eq(seoName));
            queryBuilder.limit(1);
            storedWinery = (Winery) queryBuilder.unique();
            Long storedId = storedWinery != null ? storedWinery.getId() : null;
            wineryId = storedId == null ? 0L : storedId;
        } else {
            if (wineryId == 0L) {
                try {
                    // Fallback when the path gave neither id nor seo name. A missing key gives 0,
                    // and a value that is not a Long fails the cast, is caught, and also leaves 0.
                    Long savedId = (Long) viewModel.getSavedStateHandle().get("winery_id");
                    wineryId = savedId == null ? 0L : savedId;
                } catch (Throwable e) {
                    // the id stays 0 when the saved value can't be read
                }
            }
            storedWinery = DatabaseHelper.getWineryDao2().loadDeep(wineryId);
        }
        // setValue runs on the main thread here, but the observer is not yet active during
        // onCreate. The value reaches onWineryRetrieved once the activity starts.
        viewModel.winery.setValue(storedWinery);

        this.wineryId = wineryId;
        this.seoName = seoName;
        // Without a resolved id there is nothing to load, so the screen closes with its
        // shared-element transition.
        if (wineryId == 0L) {
            supportFinishAfterTransition();
        } else {
            if (pagerAdapter != null) {
                pagerAdapter.winery = winery;
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so the default handling does not finish the activity; the
        // matching key up runs finishWithAnimation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow leaves the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            finishWithAnimation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The slide transition is applied only when the launching intent carried "with_animation"
     * true; it is set right after finishing so that it affects this exit.
     */
    public final void finishWithAnimation() {
        supportFinishAfterTransition();

        if (getIntent().getBooleanExtra("with_animation", false)) {
            overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
        }
    }

    /**
     * Only the first non-null winery is applied. Later emissions do not repopulate here, so app
     * indexing and the sync job run once per loaded winery from this path.
     */
    private void onWineryRetrieved(Winery winery) {
        if (this.winery == null && winery != null) {
            this.winery = winery;
            populateWineryViews();
            startAppIndexing(winery);
            // Schedules a background sync of this winery's wines through the job manager inherited
            // from the base activity.
            jobManager.addJob(new WineryWinesSyncJob(wineryId, true));
        }
    }

    @Override
    public void onResume() {
        // Once a winery is known, the button styling is refreshed without moving the pager. Fresh
        // details are requested on every resume.
        if (winery != null) {
            updateTabSelection(false);
        }
        loadWineryDetails();
        super.onResume();
    }

    /**
     * Switches the flipper to its first child and enqueues an API call whose callback hands the
     * response to the view model. It then observes wineryResult with an observer told whether a
     * winery was already loaded. With a loaded winery it also repopulates from the database and
     * repeats indexing and the sync job.
     */
    public final void loadWineryDetails() {
        WineryDetailsObserver observer = new WineryDetailsObserver(this, winery != null);

        binding.viewFlipper.setDisplayedChild(0);
        WineryCallback callback = new WineryCallback(viewModel);
        // An id is used for the request unless the deep link only gave an seo name.
        if (seoName == null) {
            viewModel.api.getWineryDetails(wineryId).enqueue(callback);
        } else {
            viewModel.api.getWineryDetailsFromSeo(seoName).enqueue(callback);
        }
        viewModel.wineryResult.observe(this, observer);
        if (winery != null) {
            populateWineryViews();
            startAppIndexing(winery);
            jobManager.addJob(new WineryWinesSyncJob(wineryId, true));
        }
    }

    @Override
    public void onJsonResult(JSONObject transactionId, boolean outsideOfWine) {}

    @Override
    public void onDestroy() {
        // Only fragments the adapter has already created have their caches cleared; tabs that were
        // never shown are still null.
        if (pagerAdapter != null) {
            if (pagerAdapter.redWinesFragment != null) {
                pagerAdapter.redWinesFragment.clearCache();
            }
            if (pagerAdapter.whiteWinesFragment != null) {
                pagerAdapter.whiteWinesFragment.clearCache();
            }
            if (pagerAdapter.otherWinesFragment != null) {
                pagerAdapter.otherWinesFragment.clearCache();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Its @Subscribe handlers receive events until onStop unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Ends the indexing action that startAppIndexing stored on the shared AppConfigManager, so
        // start and end use the same action object.
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        Context ctx = getBaseContext();
        if (appConfigManager.indexAction != null) {
            FirebaseUserActions.getInstance(ctx).end(appConfigManager.indexAction);
        }
        // Unregistering here pairs with the registration in onStart, so no events arrive while the
        // activity is stopped.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Builds a view action from the winery name and a web URL ending in its seo name. It stores
     * the action on the shared config so onStop can end it, then starts it.
     */
    public final void startAppIndexing(Winery winery) {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        Context ctx = getBaseContext();
        appConfigManager.indexAction = Actions.newView(winery.getName(), "https://www.winery-guide.example/wineries/" + winery.getSeo_name());
        FirebaseUserActions.getInstance(ctx).start(appConfigManager.indexAction);
    }

    /**
     * Loads every wine whose winery id matches wineryId. The list goes to the adapter for
     * fragments created later and to each fragment that already exists. Each wine then gives up
     * its first yearless vintage, and the header views are filled from the winery field.
     */
    public void populateWineryViews() {
        QueryBuilder queryBuilder = DatabaseHelper.getWineDao2().queryBuilder();
        queryBuilder.where(WineDao.Properties.Winery_id.eq(wineryId));
        wines = queryBuilder.list();
        pagerAdapter.wines = wines;
        if (wines != null) {
            if (pagerAdapter.redWinesFragment != null) {
                pagerAdapter.redWinesFragment.setWines(wines);
            }
            if (pagerAdapter.whiteWinesFragment != null) {
                pagerAdapter.whiteWinesFragment.setWines(wines);
            }
            if (pagerAdapter.otherWinesFragment != null) {
                pagerAdapter.otherWinesFragment.setWines(wines);
            }
        }
        if (!wines.isEmpty()) {

            for (Wine wine : wines) {
                // Clearing the cached to-many list makes the following getVintageList load the
                // wine's current vintage rows.
                wine.resetVintageList();

                List<Vintage> vintages = wine.getVintageList();
                // Only the first vintage with an empty year is taken. Example: years "2015", "",
                // "2018", "" select index 1, and the vintage at index 3 stays in the list.
                int randomVintageIndex = -1;
                for (int index=0; index<vintages.size(); index++) {
                    if (TextUtils.isEmpty(vintages.get(index).getYear())) {
                        randomVintageIndex = index;
                        break;
                    }
                }

                if (randomVintageIndex != -1) {
                    // the vintage without a year is taken out of the list and handed to the list fragments
                    long id = wine.getId();
                    // The vintage is removed from the list that getVintageList returned and passed
                    // to every created fragment under the wine's id, after setWines has already
                    // been called on them.
                    Vintage vintage = vintages.remove(randomVintageIndex);
                    if (pagerAdapter.redWinesFragment != null) {
                        pagerAdapter.redWinesFragment.addUVVintage(id, vintage);
                    }
                    if (pagerAdapter.whiteWinesFragment != null) {
                        pagerAdapter.whiteWinesFragment.addUVVintage(id, vintage);
                    }
                    if (pagerAdapter.otherWinesFragment != null) {
                        pagerAdapter.otherWinesFragment.addUVVintage(id, vintage);
                    }
                }
            }

            Winery winery = this.winery;

            // The second flipper child holds the detail content shown once wines exist.
            binding.viewFlipper.setDisplayedChild(1);
            binding.wineryNameTextView.setText(winery.getName());

            // The region name and its country come from the local region; both stay null when the
            // winery has none.
            String regionCountry = winery.getLocal_region() != null ? winery.getLocal_region().getName() : null;

            String country = winery.getLocal_region() != null ? winery.getLocal_region().getCountry() : null;

            // The address country is only a fallback when the region gave no country.
            if (TextUtils.isEmpty(country) && winery.getAddress() != null && !TextUtils.isEmpty(winery.getAddress().country)) {
                country = winery.getAddress().country;
            }

            if (country != null) {
                // The country is used as a locale country code and shown in the device's default
                // display language. Example: region "Napa Valley" with country "us" becomes "Napa
                // Valley, United States" in English.
                String countryName = new Locale(locale.LocaleProvider.getInstance().getLanguage(), country).getDisplayCountry();
                if (!TextUtils.isEmpty(regionCountry)) {
                    if (!TextUtils.isEmpty(countryName)) {
                        regionCountry = regionCountry + ", " + countryName;
                    }
                } else {
                    regionCountry = countryName;
                }
            }

            // The flag is hidden for a null or empty country, including the empty string left by a
            // region with a blank country.
            if (TextUtils.isEmpty(country)) {
                binding.countryIconImageview.setVisibility(View.GONE);
            } else {
                binding.countryIconImageview.setVisibility(View.VISIBLE);
                binding.countryIconImageview.setImageDrawable(ViewUtils.getCountryFlagDrawable(getApplicationContext(), country));
            }

            if (!TextUtils.isEmpty(regionCountry)) {
                binding.regionCountryTxt.setVisibility(View.VISIBLE);
                binding.regionCountryTxt.setText(regionCountry);
            } else {
                binding.regionCountryTxt.setVisibility(View.GONE);
            }

            // A winemaker that is empty or starts with "null" is hidden. The wine-count view is
            // then re-anchored below the region row so it does not hang under the hidden view.
            if (TextUtils.isEmpty(winery.getWinemaker()) || winery.getWinemaker().startsWith("null")) {
                binding.wineryWineMaker.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.wineryWineCount.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.llForRegionCountry);
                binding.wineryWineCount.setLayoutParams(layoutParams);
            } else {
                String winemaker = getString(R.string.winemaker_space);
                binding.wineryWineMaker.setText(String.format(winemaker, winery.getWinemaker()));
            }
            // The count is both the plural quantity and the format argument. Example: 1 selects
            // the singular form, and 0 or missing statistics leave the text empty.
            if (winery.getWineryStatistics() != null && winery.getWineryStatistics().getWines_count() > 0) {
                String sWines = this.getResources().getQuantityString(R.plurals.wine_plural, winery.getWineryStatistics().getWines_count(), winery.getWineryStatistics().getWines_count());
                binding.wineryWineCount.setText(sWines);
            } else {
                binding.wineryWineCount.setText("");
            }

            // An average of exactly 0 is treated as no rating; other values are shown unformatted
            // through String.valueOf.
            if (winery.getWineryStatistics() != null && winery.getWineryStatistics().getRatings_average() != 0) {
                binding.avgRating.setText(String.valueOf(winery.getWineryStatistics().getRatings_average()));
            } else {
                binding.avgRating.setText("");
            }

            if (winery.getWineryStatistics() != null && winery.getWineryStatistics().getRatings_count() != 0) {
                // The count is formatted in English with grouping. Example: 12345 is shown as
                // "12,345" inside the plural string.
                DecimalFormat ratingsFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                ratingsFormat.getDecimalFormatSymbols().setGroupingSeparator(',');
                binding.totalRating.setText(this.getResources().getQuantityString(R.plurals.ratings_plural, winery.getWineryStatistics().getRatings_count(), ratingsFormat.format(winery.getWineryStatistics().getRatings_count())));
            } else {
                binding.totalRating.setText("");
            }

            // Same coordinate test as the adapter's getCount: both values present and not both
            // zero. Example: 0 and 12.5 show the button, while 0 and 0 hide it.
            if (winery.getLatitude() != null && winery.getLongitude() != null && (winery.getLatitude() != 0 || winery.getLongitude() != 0)) {
                binding.btnLocationOnMap.setVisibility(View.VISIBLE);
            } else {
                binding.btnLocationOnMap.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each button sets its tab index and passes false so the pager scrolls to the matching
        // page.
        if (v.getId() == R.id.btnRedWines) {
            selectedTab = 0;
            updateTabSelection(false);
        } else if (v.getId() == R.id.btnWhiteWines) {
            selectedTab = 1;
            updateTabSelection(false);
        } else if (v.getId() == R.id.btnOtherWines) {
            selectedTab = 2;
            updateTabSelection(false);
        } else if (v.getId() == R.id.btnLocationOnMap) {
            selectedTab = 3;
            updateTabSelection(false);
        }
    }

    /**
     * Resets all four buttons to the inactive icon and color, then activates the one for
     * selectedTab. With onlyUpdateUI false and an adapter present, the pager scrolls there with
     * animation. The swipe listener passes true because the pager is already on that page.
     */
    public final void updateTabSelection(boolean onlyUpdateUI) {
        binding.btnRedWines.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.winetype_red), null, null);
        binding.btnWhiteWines.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.winetype_white), null, null);
        binding.btnOtherWines.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.winetype_other), null, null);
        binding.btnLocationOnMap.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.segment_map), null, null);
        binding.btnRedWines.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop));
        binding.btnWhiteWines.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop));
        binding.btnOtherWines.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop));
        binding.btnLocationOnMap.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop));
        switch (selectedTab) {
            case 0:
                binding.btnRedWines.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.winetype_red_active), null, null);
                binding.btnRedWines.setTextColor(ContextCompat.getColor(this, R.color.smoke));

                if (!onlyUpdateUI && pagerAdapter != null) {
                    binding.pager.setCurrentItem(0, true);
                }
                break;
            case 1:
                binding.btnWhiteWines.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.winetype_white_active), null, null);
                binding.btnWhiteWines.setTextColor(ContextCompat.getColor(this, R.color.smoke));

                if (!onlyUpdateUI && pagerAdapter != null) {
                    binding.pager.setCurrentItem(1, true);
                }
                break;
            case 2:
                binding.btnOtherWines.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.winetype_other_active), null, null);
                binding.btnOtherWines.setTextColor(ContextCompat.getColor(this, R.color.smoke));

                if (!onlyUpdateUI && pagerAdapter != null) {
                    binding.pager.setCurrentItem(2, true);
                }
                break;
            case 3:
                binding.btnLocationOnMap.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.segment_map_active), null, null);
                binding.btnLocationOnMap.setTextColor(ContextCompat.getColor(this, R.color.smoke));

                if (!onlyUpdateUI && pagerAdapter != null) {
                    binding.pager.setCurrentItem(3, true);
                }
                break;
        }

    }

    /**
     * Repopulates the views when the event concerns this winery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdHolder2 wineId) {
        // Only events whose id equals this winery's id trigger a reload of the wine lists and
        // header.
        if (wineId.id == wineryId) {
            populateWineryViews();
        }
    }

    /**
     * Stores the prices of a requested key and refreshes the wine lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageAvailabilityMap availabilities) {
        // Accepted prices are merged first, so each created fragment's adapter reads the new
        // entries when notifyDataSetChanged redraws it.
        if (requestedKeys.contains(availabilities.name)) {
            merchantPrices.putAll(availabilities.vintageAvailability);
            if (pagerAdapter != null) {
                if (pagerAdapter.redWinesFragment != null && pagerAdapter.redWinesFragment.adapter != null) {
                    pagerAdapter.redWinesFragment.adapter.notifyDataSetChanged();
                }
                if (pagerAdapter.whiteWinesFragment != null && pagerAdapter.whiteWinesFragment.adapter != null) {
                    pagerAdapter.whiteWinesFragment.adapter.notifyDataSetChanged();
                }
                if (pagerAdapter.otherWinesFragment != null && pagerAdapter.otherWinesFragment.adapter != null) {
                    pagerAdapter.otherWinesFragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Creates the list and map fragments lazily and keeps them in public fields, so the activity
     * can push wines, yearless vintages and cache clearing into them. The page count depends on
     * the winery's coordinates.
     */
    public static class WineryPagerAdapter extends FragmentPagerAdapter {
        public List<Wine> wines;
        public Winery winery;
        public WineryListFragment redWinesFragment;
        public WineryListFragment whiteWinesFragment;
        public WineryListFragment otherWinesFragment;
        public GoogleMapFragment mapFragment;

        public WineryPagerAdapter(FragmentManager fm, List<Wine> wines) {
            super(fm);
            this.wines = wines;
        }

        @Override
        public int getCount() {
            // No pages exist until a winery has been assigned to the adapter.
            if (winery == null) {
                return 0;
            }
            // Example: latitude 0 and longitude 0 give 3 pages, latitude 45.1 with longitude null
            // gives 3, and latitude 0 with longitude 12.5 gives 4 including the map.
            return winery.getLatitude() != null && winery.getLongitude() != null && (winery.getLatitude() != 0 || winery.getLongitude() != 0) ? 4 : 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position 1 passes 2 to newInstance, position 2 passes 0, and position 0 (the
            // default) passes 1.
            switch (position) {
                case 1:
                    // A list fragment is only built once a winery exists. Before that the field
                    // stays null and null is returned for the page.
                    if (whiteWinesFragment == null && winery != null) {
                        whiteWinesFragment = WineryListFragment.newInstance(2, winery);

                        if (wines != null) {
                            whiteWinesFragment.setWines(wines);
                        }
                    }
                    fragment = whiteWinesFragment;
                    break;
                case 2:
                    if (otherWinesFragment == null && winery != null) {
                        otherWinesFragment = WineryListFragment.newInstance(0, winery);

                        if (wines != null) {
                            otherWinesFragment.setWines(wines);
                        }
                    }
                    fragment = otherWinesFragment;
                    break;
                case 3:
                    // The map fragment is created once and reused, but its place is rebuilt from
                    // the current coordinates on every call.
                    if (mapFragment == null) {
                        mapFragment = new GoogleMapFragment();
                    }
                    if (winery != null) {
                        Place place = new Place();
                        place.setLat(winery.getLatitude());
                        place.setLng(winery.getLongitude());
                        mapFragment.place = place;
                    }
                    fragment = mapFragment;
                    break;
                // The default branch serves position 0 and any position not matched above.
                default:
                    if (redWinesFragment == null && winery != null) {
                        redWinesFragment = WineryListFragment.newInstance(1, winery);

                        if (wines != null) {
                            redWinesFragment.setWines(wines);
                        }
                    }
                    fragment = redWinesFragment;
                    break;
            }
            return fragment;
        }

    }
}
