/*
 * Lets the user move one of their stored vintages to a different wine, listing a winery's wines in
 * tabs grouped by wine type. onCreate loads the user vintage named by the intent and resolves the
 * winery id, with the intent's value winning over the wine's own winery. It then fills the header,
 * builds the tabs and sets up the year picker. Tabs are rebuilt by onEventMainThread, which is
 * called directly after setup and after a winery change, and by EventBus for matching IdHolder2
 * events while the activity is started; onStart also queues a WineryWinesSyncJob for the winery.
 * Picking a wine sends the chosen vintage id and year to ChangeWineConfirmationActivity, and a
 * winery picked in ChangeWineryActivity reloads the screen in place.
 */
package com.soltator.usercorrections.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import search.SearchItem2;
import search.WineSelectionListener;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.l_2;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.usercorrections.R;
import com.soltator.usercorrections.fragments.WineryVintagesByTypeFragment;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.feed.MessageHelper;
import app.feed.UserVintageUris;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.jobs.WineryWinesSyncJob;

import org.greenrobot.greendao.query.QueryBuilder;

import app.model2.IdHolder2;

import app.ui.wine.WineTypeUtils;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.vintage.VintageBoxAdapter;
import app.vintage.VintageYearAdapter;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dispatch2.ActionRunnable2;

/**
 * An activity that allows the user to change the wine of a user vintage.
 */
public class ChangeWineActivity extends BaseActivity implements VintageBoxAdapter.ClickListener, WineSelectionListener {

    public static final int DEFAULT_INDEX = 0;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public View progressBar;
    public View emptyLayout;
    public TextView wineryNameView;
    /**
     * Year string used to look up the new vintage; it is "0" when the current vintage has no year
     * and is replaced by each year-picker choice.
     */
    public String selectedYear;
    /**
     * The record being edited, loaded from the LOCAL_USER_VINTAGE_ID extra; onCreate closes the
     * activity before any setup when it is missing.
     */
    public UserVintage userVintage;

    // List of wine types in current winery
    public List<WineType> wineTypes = new ArrayList<>();
    /**
     * Reads wineTypes and wineTypeCount on every refresh, so both must be updated before
     * notifyDataSetChanged is called.
     */
    public WineTypePagerAdapter pagerAdapter;
    public Long wineryId;
    /**
     * False while a winery's tabs are loading; it decides whether the progress bar hides when the
     * winery has no wines and whether the empty layout fades in.
     */
    public boolean wineryLoaded;
    /**
     * Number of distinct wine types in the winery, with untyped wines counted as UNKNOWN; the
     * pager shows at most four pages from it.
     */
    public int wineTypeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to 0 when absent; a null result is handled just below.
        userVintage = DatabaseHelper.getUserVintageDao2().load(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0));

        // Without a user vintage or its vintage id there is nothing to change, so the screen
        // closes before any layout is set.
        if (userVintage == null || userVintage.getVintage_id() == null) {
            Log.w("ChangeWineActivity", "user vintage not found");
            supportFinishAfterTransition();
            return;
        }

        setContentView(R.layout.activity_change_wine);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);

        findViewById(R.id.change_winery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().track(AnalyticsEvent.WINE_EDIT_CHANGE_WINERY);

                Intent intent = new Intent(ChangeWineActivity.this, ChangeWineryActivity.class);
                intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                // Request code 1 is the one onActivityResult checks before reloading with the
                // winery chosen there.
                startActivityForResult(intent, 1);
            }
        });

        progressBar = findViewById(R.id.progressBar);
        wineryNameView = (TextView) findViewById(R.id.winery_name);
        emptyLayout = findViewById(R.id.emptyLayout);

        pagerAdapter = new WineTypePagerAdapter(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // wineTypeCount is still 0 here, so the pager starts with no pages until onEventMainThread
        // fills in the types.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        final Uri imageUri = UserVintageUris.getImageUri(userVintage);

        if (imageUri != null) {
            RequestCreator request = Picasso.get().load(imageUri);
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.noFade();
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            request.into((ImageView) findViewById(R.id.wineImage), null);
        }


        // The default winery is that of the wine currently linked to the vintage; an arg_winery_id
        // extra overrides it, and -1 marks a missing id.
        if (userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getWinery_id() != null) {
            wineryId = userVintage.getLocal_vintage().getLocal_wine().getWinery_id();
        }
        if (getIntent().hasExtra("arg_winery_id")) {
            wineryId = getIntent().getLongExtra("arg_winery_id", -1);
        }
        // Ends the activity when no winery is known, before the header and tab setup that need
        // wineryId.
        if (!(wineryId != null && wineryId != -1)) {
            supportFinishAfterTransition();
            return;
        }

        loadWineryInfo();

        final Uri wineImageUri = UserVintageUris.getImageUri(userVintage);
        if (wineImageUri != null) {
            findViewById(R.id.image_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.startShowImageActivity(ChangeWineActivity.this, wineImageUri.toString(), v.findViewById(R.id.wineImage), null);
                }
            });
        }
        // Builds the tabs at once from wines already stored; wineryLoaded is still false on this
        // call, so the progress bar stays up if the winery has no local wines yet and the empty
        // layout is not shown.
        onEventMainThread(new IdHolder2(wineryId));

        // From here on, a later event for this winery that finds no wines hides the progress bar
        // and fades in the empty layout.
        wineryLoaded = true;

        final Button addWineButton = (Button) findViewById(R.id.add_wine_button);
        final TextView addWineText = (TextView) findViewById(R.id.add_your_wine_or);

        // Without a label scan the button offers a search instead; the click handler below
        // branches on the same test.
        if (userVintage.getLabelScan() == null) {
            addWineText.setText(R.string.search_for_your_wine_or_change_the_winery);
            addWineButton.setText(R.string.search_for_wine);
        }

        addWineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userVintage.getLabelScan() == null) {
                    Analytics.getInstance().track(AnalyticsEvent.WINE_EDIT_SEARCH);

                    Intent intent = new Intent(ChangeWineActivity.this, EditWineSearchActivity.class);
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                    intent.putExtra("arg_winery_id", wineryId);
                    startActivity(intent);
                } else {
                    // With a label scan the user is sent to add a new wine and this screen closes.
                    Intent intent = new Intent(ChangeWineActivity.this, EditWineActivity.class);
                    intent.putExtra("arg_add_wine", true);
                    startActivity(intent);
                    supportFinishAfterTransition();
                }
            }
        });

        TextView yearPickerTitle = (TextView) findViewById(R.id.years_picker_title);
        RecyclerView yearsRecyclerView = (RecyclerView) findViewById(R.id.years_recyclerview);

        yearPickerTitle.setText(R.string.change_year);
        yearsRecyclerView.setHasFixedSize(true);

        VintageYearAdapter adapter;
        final Vintage vintage = userVintage.getLocal_vintage();
        // "0" is the fallback when the vintage has no year.
        selectedYear = "0";

        if (vintage != null && !TextUtils.isEmpty(vintage.getYear())) {
            selectedYear = vintage.getYear();
        }

        adapter = new VintageYearAdapter(ChangeWineActivity.this, selectedYear, l_2.getVintageMask(userVintage, vintage, false));

        // An empty year list hides the whole picker instead of showing an empty row.
        if (adapter.getItemCount() > 0) {
            yearsRecyclerView.setAdapter(adapter);
            // Posting runs the action on a later main-thread pass, after onCreate has returned and
            // the list has its adapter.
            yearsRecyclerView.post(new ActionRunnable2(this, adapter, yearsRecyclerView, 4));
        } else {
            findViewById(R.id.year_picker_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onYearSelected(int year) {
        // Kept as a string because it is matched against the Year column and sent as an extra in
        // that form.
        this.selectedYear = String.valueOf(year);
    }

    /**
     * Handles a picked wine: it rejects the pick when the chosen year is not available for that
     * wine; otherwise it finds that wine's vintage for the year and opens the confirmation screen.
     * restCount only goes to analytics as the list length.
     */
    @Override
    public void onItemClicked(SearchItem2 searchItem, int restCount) {
        Vintage selectedVintage = null;

        // Check if the vintage year is available
        List<Integer> availableVintageYears = l_2.buildYearList(searchItem.getWine().getVintage_mask() != null ? Arrays.asList(searchItem.getWine().getVintage_mask().split(",")) : null);
        // Integer.valueOf needs selectedYear to be numeric; when the year is not in the list built
        // from the wine's vintage mask, a snackbar is shown and nothing opens.
        if (!availableVintageYears.contains(Integer.valueOf(selectedYear))) {
            MessageHelper.showSnackbar(this, R.string.unavailable_year);
            return;
        }

        // Load Vintage
        QueryBuilder<Vintage> qbVint = DatabaseHelper.getVintageDao2().queryBuilder();
        qbVint.where(VintageDao.Properties.Wine_id.eq(searchItem.getWineId()), VintageDao.Properties.Year.eq(selectedYear));
        // At most one row, so unique() yields that row or null when no vintage is stored for the
        // wine and year.
        qbVint.limit(1);

        selectedVintage = qbVint.build().unique();

        // True only when the current wine and the picked wine have the same non-null winery id; it
        // feeds the From value of the analytics event.
        Boolean currentWinery = userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getWinery_id() != null && userVintage.getLocal_vintage().getLocal_wine().getWinery_id().equals(searchItem.getWine() != null ? searchItem.getWine().getWinery_id() : null);

        Analytics.getInstance().track(AnalyticsEvent.WINE_EDIT_CHOSEN_WINE,
                new Serializable[]{"From", currentWinery ? "Current winery list" : "Another winery list", "Previous vintage id", userVintage.getVintage_id(), "New Vintage id", selectedVintage != null ? selectedVintage.getId() : searchItem.getId(), "List length", restCount});

        Intent intent = new Intent(this, ChangeWineConfirmationActivity.class);
        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        // If no local vintage matched, the search item's own id is sent instead, the same fallback
        // the analytics event records.
        intent.putExtra("arg_new_vintage_id", selectedVintage != null ? selectedVintage.getId() : searchItem.getId());
        intent.putExtra("arg_new_vintage_year", selectedYear);
        startActivity(intent);
    }

    /**
     * Adding a new wine leaves this screen, so it finishes after starting the editor.
     */
    @Override
    public void onAddClicked() {
        Intent intent = new Intent(this, EditWineActivity.class);
        intent.putExtra("arg_add_wine", true);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1 from ChangeWineryActivity is handled here; other
        // results go to the base class.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            wineryId = data.getLongExtra("arg_winery_id", -1L);
            // -1 means the result carried no winery id, and then the current winery stays as it
            // is.
            if (wineryId != -1) {
                // Resets to the loading look. wineryLoaded is false so that the direct event call
                // below keeps the progress bar up if the new winery has no local wines yet.
                wineryLoaded = false;
                emptyLayout.setAlpha(0);
                emptyLayout.setVisibility(View.INVISIBLE);
                progressBar.setAlpha(1);
                progressBar.setVisibility(View.VISIBLE);
                loadWineryInfo();
                onEventMainThread(new IdHolder2(wineryId));
                // Queues the same sync job that onStart queues, now for the new winery.
                jobManager.addJob(new WineryWinesSyncJob(wineryId, false));
                wineryLoaded = true;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the winery's name and its region and country line with a flag, and records in
     * analytics whether the winery's review is completed. Expects wineryId to name a winery stored
     * locally.
     */
    public final void loadWineryInfo() {
        Winery winery = DatabaseHelper.getWineryDao2().load(wineryId);
        if (!TextUtils.isEmpty(winery.getName())) {
            wineryNameView.setText(winery.getName());
        }
        Analytics.getInstance().track(AnalyticsEvent.WINE_EDIT_WINERY_SHOW,

                new Serializable[]{"Large labels", winery.getReview_status() == WineryReviewStatus.Completed});


        String region = null;
        String country = null;
        if (winery.getLocal_region() != null) {
            region = winery.getLocal_region().getName();
            country = winery.getLocal_region().getCountry();
        }
        // Example: region "Rioja" with country code "es" gives "Rioja, Spain" when the app locale
        // is English; a country alone gives just its display name, and a region alone gives the
        // region.
        String regionCountry = "";
        if (!TextUtils.isEmpty(region)) {
            regionCountry = region;
            if (!TextUtils.isEmpty(country)) {
                regionCountry = new StringBuilder(region).append(", ").append(new Locale("", country).getDisplayCountry(CoreApplication.locale)).toString();
            }
        } else if (!TextUtils.isEmpty(country)) {
            regionCountry = new Locale("", country).getDisplayCountry(CoreApplication.locale);
        }


        final TextView countryNameView = (TextView) findViewById(R.id.country);

        // The line is hidden when there is no country code, even if a region is known.
        if (!TextUtils.isEmpty(country)) {
            countryNameView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this, country), null, null, null);
            countryNameView.setText(regionCountry);
        } else {
            countryNameView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.changewinemenu, menu);
        return true;
    }

    /**
     * Rebuilds the wine-type tabs from the winery's locally stored wines, ignoring events for any
     * other winery id. It is called directly after setup and after a winery change, and EventBus
     * calls it on the main thread while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdHolder2 holder) {
        if (holder.id != wineryId) {
            return;
        }
        // get the wine counts for this winery and show winetype tabs
        QueryBuilder<Wine> qb = DatabaseHelper.getWineDao2().queryBuilder();
        qb.where(WineDao.Properties.Winery_id.eq(wineryId));
        List<Wine> wines = qb.list();

        // Maps each type to its wine count; only the number of keys is used later, and the first
        // sighting of a type also appends it to wineTypes.
        LinkedHashMap<WineType, Integer> wineTypesCount = new LinkedHashMap<>();
        // Cleared first so that types from a previously shown winery do not remain.
        wineTypes.clear();

        for (Wine wine : wines) {
            if (wine.getType_id() != null) {
                if (wineTypesCount.get(wine.getType_id()) != null) {
                    wineTypesCount.put(wine.getType_id(), wineTypesCount.get(wine.getType_id()) + 1);
                } else {
                    wineTypesCount.put(wine.getType_id(), 1);
                    wineTypes.add(wine.getType_id());
                }
            } else {
                // Wines with no type are grouped under UNKNOWN, which is titled as Other.
                WineType wineType = WineType.UNKNOWN;
                if (wineTypesCount.get(wineType) != null) {
                    wineTypesCount.put(wineType, wineTypesCount.get(wineType) + 1);
                } else {
                    wineTypesCount.put(wineType, 1);
                    wineTypes.add(wineType);
                }
            }
        }

        // Sorted into enum declaration order, so tab order does not depend on the order of the
        // database rows.
        Collections.sort(wineTypes);
        wineTypeCount = wineTypesCount.size();
        // Refreshes the pager; setupWithViewPager mirrors it into the tab strip, so getTabCount
        // below equals min(wineTypeCount, 4).
        pagerAdapter.notifyDataSetChanged();

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.wine_style_tab);

            // Tab i is paired with wineTypes[i], including the fourth tab when it is the More
            // page; the tab whose type matches the user's effective type from getWineTypeId is
            // selected.
            if (wineTypes.get(i) != null && getWineTypeId() != null && wineTypes.get(i).number() == getWineTypeId()) {
                // Select tab
                updateTabIcon(i, true);
            } else {
                // Un-select
                updateTabIcon(i, false);
            }
        }

        // A single tab is hidden; the strip fades in only when it goes from GONE to visible, so
        // repeated refreshes do not restart the fade.
        if (tabLayout.getTabCount() > 1) {
            if (tabLayout.getVisibility() == View.GONE) {
                tabLayout.setAlpha(0);
                tabLayout.animate().alpha(1);
            }
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // While loading, the spinner is hidden only once wines exist and the empty layout stays
        // hidden; after loading, the spinner is always hidden and a winery with no wines shows the
        // empty layout.
        if (!wineryLoaded) {
            if (!wines.isEmpty()) {
                progressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            progressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            if (wines.isEmpty()) {
                emptyLayout.animate().alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

    }

    /**
     * UNKNOWN always reads as Other. Any other type is named from wineTypes at the same position,
     * or from a fixed Red, White, Sparkling order when that list is empty; positions past 2 with
     * an empty list give null.
     */
    public static String wineTypeTitle(final ChangeWineActivity context, final WineType wineType, int position) {
        String title = null;
        switch (wineType) {
            case UNKNOWN:
                title = context.getResources().getString(R.string.other);
                break;

            default:
                if (!context.wineTypes.isEmpty()) {
                    title = WineTypeUtils.getWineTypeName(context.wineTypes.get(position), context);
                } else {
                    switch (position) {
                        case 0:
                            title = WineTypeUtils.getWineTypeName(WineType.RED, context);
                            break;
                        case 1:
                            title = WineTypeUtils.getWineTypeName(WineType.WHITE, context);
                            break;
                        case 2:
                            title = WineTypeUtils.getWineTypeName(WineType.SPARKLING, context);
                            break;
                    }
                }
                break;
        }
        return title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens the wine search with the current winery id, and home acts as back; both
        // still fall through to the base class.
        if (item.getItemId() == R.id.search) {
            Analytics.getInstance().track(AnalyticsEvent.WINE_EDIT_SEARCH);

            Intent intent = new Intent(this, EditWineSearchActivity.class);
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            intent.putExtra("arg_winery_id", wineryId);
            startActivity(intent);

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus delivers to onEventMainThread only between this call and the unregister in
        // onStop; a sync job for the winery is queued each time the activity starts.
        EventBus.getDefault().register(this);
        jobManager.addJob(new WineryWinesSyncJob(wineryId, false));
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the vintage's effective wine type number: a user correction's type wins over the
     * linked wine's type, and the result is null when neither is set or there is no user vintage.
     */
    public final Integer getWineTypeId() {
        Integer wineTypeId = null;
        if (userVintage != null) {
            if (userVintage.getLocal_corrections() != null && userVintage.getLocal_corrections().getWine_type_id() != null) {
                wineTypeId = userVintage.getLocal_corrections().getWine_type_id().number();
            } else {
                if (userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getType_id() != null) {
                    wineTypeId = userVintage.getLocal_vintage().getLocal_wine().getType_id().number();
                }
            }
        }
        return wineTypeId;
    }

    /**
     * Updates the icon of the wine type tab at the given position and optionally selects it.
     */
    public final void updateTabIcon(int position, boolean selected) {
        // Selection comes first, then an icon selector chosen by type; types without a case of
        // their own get the unknown icon.
        WineType wineType = wineTypes.get(position);
        final String wineTypeName = wineType.name();
        if (selected)
            tabLayout.getTabAt(position).select();

        switch (wineType) {
            case RED:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_red_selector);
                break;
            case SPARKLING:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_sparkling_selector);
                break;
            case WHITE:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_white_selector);
                break;
            case DESSERT:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_dessert_selector);
                break;
            case FORTIFIED:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_fortified_selector);
                break;
            case ROSE:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_rose_selector);
                break;
            case UNKNOWN:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_unknown_selector);
                break;
            default:
                tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_unknown_selector);
        }
    }


    /**
     * Supplies one WineryVintagesByTypeFragment per tab. Up to three tabs show one type each; with
     * four or more types, the fourth page shows everything except the first three types.
     */
    public class WineTypePagerAdapter extends FragmentStatePagerAdapter {


        public WineTypePagerAdapter(FragmentManager fm) {
            // Behavior 0 is FragmentStatePagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
            super(fm, 0);
        }

        @Override
        public Fragment getItem(int position) {
            int count = wineTypeCount;
            // With a count of 1 the single page gets no type filter, and with a count of 4 or more
            // the last page gets none either; that page then excludes the first three types instead.
            WineType wineType = (count == 1 || (count >= 4 && position == 3)) ? null : wineTypes.get(position);

            HashSet<WineType> otherWineTypes = null;

            // Example: if wineTypes holds RED, WHITE, SPARKLING, ROSE, DESSERT in that order, page
            // 3 excludes RED, WHITE and SPARKLING. With a single type the set stays empty, so no
            // type argument is passed and the fragment is not limited by type.
            if (wineType == null) {
                otherWineTypes = new HashSet<>();
                if (ChangeWineActivity.this.wineTypeCount >= 4) {
                    for (int i = 0; i < 3; i++) {
                        otherWineTypes.add(wineTypes.get(i));
                    }
                }
            }

            Fragment fragment = new WineryVintagesByTypeFragment();
            Bundle bundle = new Bundle();
            // Wineries with a completed review get two columns and others get one; the winery row
            // is loaded again for every page created.
            if (DatabaseHelper.getWineryDao2().load(wineryId).getReview_status() == WineryReviewStatus.Completed) {
                bundle.putInt("column-count", 2);
            } else {
                bundle.putInt("column-count", 1);
            }
            bundle.putLong("arg_winery_id", wineryId);
            bundle.putLong("arg_user_vintage_id", userVintage.getLocal_id());
            if (wineType != null) {
                bundle.putSerializable("arg_wine_type", wineType);
            } else if (!otherWineTypes.isEmpty()) {
                // comma separated numbers of the wine types that have their own tab
                StringBuffer buffer = new StringBuffer();
                for (WineType otherWineType : otherWineTypes) {
                    buffer.append(otherWineType.number());
                    buffer.append(",");
                }
                // Drops the trailing comma; the set is non-empty here, so the buffer holds at
                // least one number and a comma. HashSet iteration gives the numbers no fixed
                // order.
                buffer.setLength(buffer.length() - 1);
                bundle.putString("arg_excluded_wine_types", buffer.toString());
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Example: six types give four tabs, the last titled More; zero types give no pages.
            return Math.min(wineTypeCount, 4);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 use the type at that index. Position 3 is named after the fourth
            // type when there are exactly four types, and More otherwise; higher positions return
            // null.
            int count = wineTypeCount;
            if (position != 0 && position != 1 && position != 2) {
                if (position != 3) {
                    return null;
                }
                if (count == 4) {
                    if (!wineTypes.isEmpty()) {
                        return wineTypeTitle(ChangeWineActivity.this, wineTypes.get(position), position);
                    }
                    return wineTypeTitle(ChangeWineActivity.this, WineType.UNKNOWN, position);
                }
                return getResources().getString(R.string.more);
            }
            return wineTypeTitle(ChangeWineActivity.this, wineTypes.get(position), position);
        }

        /**
         * Force the same fragments to be removed in all situations, once they have been updated.
         */
        @Override
        public int getItemPosition(Object object) {
            // Each page's arguments depend on wineryId and wineTypes, so POSITION_NONE makes
            // notifyDataSetChanged rebuild every page after a winery change or tab refresh.
            return POSITION_NONE;
        }
    }
}
