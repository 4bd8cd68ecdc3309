/*
 * Lets the user pick any number of grapes from two tabs, popular and all, and returns the chosen
 * ids to the caller. loadGrapesOrShowState decides what the ViewFlipper shows: child 0 while
 * loading, child 1 for the tabs and child 2 for an error with a retry button. Grapes come from the
 * local grape table, and when that table is empty they are first downloaded and stored. loadGrapes
 * fills popularGrapes and allGrapes, and filterGrapes derives the filtered lists that
 * GrapeFragment pages read through getGrapes. selectedGrapeIds is changed by onGrapeClicked and
 * read by isSelected and finishWithSelection, and EventBus events tell listeners to refresh.
 */
package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.wine.list.GrapeAdapter;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.fragments.GrapeFragment;
import com.soltator.views.ViewUtils;

import settings.NetworkUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.network2.SessionManager;

import app.listeners2.SelectGrapesClickListener;
import app.listeners2.SelectGrapesTransitionListener;

import soltator.web.app.R;

/**
 * As the GrapeAdapter.GrapeSelectionListener, this activity owns the grape lists and the selection
 * that the pages read and change.
 */
public class SelectGrapesActivity extends BaseFragmentActivity implements GrapeAdapter.GrapeSelectionListener{
    public ViewFlipper flipper;
    public Button retryButton;
    public TextView errorMessage;
    public TextView tryAgainText;
    public FloatingActionButton checkFab;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Shared by the show and hide animations of checkFab.
     */
    public static final Interpolator ANIMATION_INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * onGrapeClicked toggles an id in or out of this list. loadGrapes adds every incoming id that
     * matches a stored grape.
     */
    public ArrayList<Long> selectedGrapeIds = new ArrayList<>();
    /**
     * Rebuilt in place by filterGrapes. getGrapes hands out these same instances, so pages see
     * each new filter without getting new references.
     */
    public ArrayList<Grape> filteredPopularGrapes = new ArrayList<>();
    public ArrayList<Grape> filteredAllGrapes = new ArrayList<>();
    /**
     * Null until loadGrapes runs. It holds at most 40 grapes with the highest Wines_count, which
     * loadGrapes then re-sorts by name.
     */
    public List<Grape> popularGrapes;
    /**
     * onPostExecute checks whether this is still null to tell a failed download from a successful
     * one.
     */
    public List<Grape> allGrapes;



    @Override
    public void onJsonResult(JSONObject json,boolean b) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_grapes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
        toolbar.setTitle(R.string.select_grapes);
        ViewUtils.setActionBarTypeface(this, toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        retryButton = (Button) findViewById(R.id.btnRetry);
        errorMessage = (TextView) findViewById(R.id.txtErrorMessage);
        tryAgainText = (TextView) findViewById(R.id.txtTryAgain);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        retryButton.setOnClickListener(new SelectGrapesClickListener(this));

        // checkFab is still unassigned at this point, and nothing reached from here uses it.
        loadGrapesOrShowState();

        checkFab = (FloatingActionButton) findViewById(R.id.checkFab);
        checkFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The toolbar height is read from the theme on every offset change. Once the app
                // bar has scrolled by at least that many pixels the button is shown, and otherwise
                // it is hidden. For example, with a 168 px bar, an offset of -170 shows it and
                // -100 hides it.
                int[] attrs = new int[] {com.facebook.R.attr.actionBarSize};
                TypedArray ta = getTheme().obtainStyledAttributes(attrs);
                int pixelHeight = (int) ta.getDimension(0, 0);
                // The TypedArray must be recycled after use, and the height has already been
                // copied out by then.
                ta.recycle();
                if(Math.abs(verticalOffset) >= pixelHeight) {
                    checkFab.setVisibility(View.VISIBLE);
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(checkFab);
                    animator.scaleX(1);
                    animator.scaleY(1);
                    animator.alpha(1);
                    animator.setInterpolator(ANIMATION_INTERPOLATOR);
                    animator.withLayer();
                    // Clearing the listener stops a hide listener from an earlier animation
                    // running when this show animation ends.
                    animator.setListener(null);
                    animator.start();
                } else {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(checkFab);
                    animator.scaleX(0);
                    animator.scaleY(0);
                    animator.alpha(0);
                    animator.setInterpolator(ANIMATION_INTERPOLATOR);
                    animator.withLayer();
                    // The hide listener is attached only while the animated view still exists.
                    SelectGrapesTransitionListener listener = new SelectGrapesTransitionListener(SelectGrapesActivity.this);
                    animator.setListener(listener);
                    animator.start();
                }
            }
        });
    }

    /**
     * Copies selectedGrapeIds into a primitive long array under "grapes_list", the same key
     * loadGrapes reads, and sets it as an OK result before the exit starts.
     */
    public final void finishWithSelection() {
        if (selectedGrapeIds != null) {
            Intent intent = new Intent();
            long[] array = new long[selectedGrapeIds.size()];
            int i = 0;
            // Unboxes each id in list order; for example, [12, 7] becomes {12, 7}.
            for(long id : selectedGrapeIds){
                array[i] = id;
                i++;
            }
            intent.putExtra("grapes_list", array);
            intent.putExtra("grapes_list", array);
            setResult(Activity.RESULT_OK, intent);
        }

        // Finishes after any shared-element return transition, or finishes plainly when there is
        // none.
        supportFinishAfterTransition();
    }

    /**
     * The number and order of pages follow GrapeType.values(). Each page is a new GrapeFragment
     * that is told its type through the "BUNDLE_KEY_TYPE" argument.
     */
    public class GrapePagerAdapter extends FragmentPagerAdapter {
        public GrapePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle;
            switch (GrapeFragment.GrapeType.values()[position]) {
                case POPULAR:
                    fragment = new GrapeFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_KEY_TYPE", GrapeFragment.GrapeType.POPULAR);
                    fragment.setArguments(bundle);
                    return fragment;
                case ALL:
                    fragment = new GrapeFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_KEY_TYPE", GrapeFragment.GrapeType.ALL);
                    fragment.setArguments(bundle);
                    return fragment;
                default:
                    // Reached only for a GrapeType constant other than POPULAR and ALL.
                    // values()[position] has already thrown for any position outside the enum.
                    throw new IllegalArgumentException("position " + position + " not handled");
            }
        }

        @Override
        public int getCount() {
            // getCount and getItem both index GrapeType.values(), so pages and constants stay in
            // step.
            return GrapeFragment.GrapeType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (GrapeFragment.GrapeType.values()[position]) {
                case POPULAR:
                    return getString(R.string.popular_grapes);
                case ALL:
                    return getString(R.string.all_grapes);
                default:
                    // A constant other than POPULAR and ALL gets no title.
                    return null;
            }
        }
    }

    /**
     * Has three paths. Stored grapes are loaded and shown at once. An empty table while online
     * shows the loading child and starts a download. An empty table while offline shows the error
     * child.
     */
    public final void loadGrapesOrShowState() {
        if(DatabaseHelper.getGrapeDao2().count() == 0) {
            // Child 0 is the loading state, shown until onPostExecute switches it.
            flipper.setDisplayedChild(0);
            if(NetworkUtils.isConnected()) {
                // The request and the database writes run off the main thread. onPostExecute shows
                // the tabs once the grapes are loaded. After a failure or an IOException,
                // allGrapes stays null, so the error child with its retry button is shown instead.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // execute() blocks until the response arrives, which is allowed here
                            // because doInBackground runs on a worker thread.
                            Response response = SessionManager.getInstance().getApi().getAllGrapes().execute();
                            if (response.isSuccessful()) {
                                // The response body is cast to a Grape array. loadGrapes then
                                // reads back from the database, so the lists hold stored rows
                                // rather than the response objects.
                                storeGrapes(SelectGrapesActivity.this, (Grape[]) response.body());
                                loadGrapes();
                            }
                        } catch (IOException e) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (allGrapes == null) {
                            flipper.setDisplayedChild(2);
                            errorMessage.setText(getString(R.string.networkconnectivity_title));
                            tryAgainText.setText(getString(R.string.networkconnectivity_desc));
                        } else {
                            showGrapeTabs();
                        }
                    }
                }.execute(new Void[0]);
            } else {
                flipper.setDisplayedChild(2);
                // Connectivity is checked a second time. If the network came up between the two
                // checks, the generic connectivity message is shown instead of the offline one.
                if(NetworkUtils.isConnected()) {
                    errorMessage.setText(getString(R.string.networkconnectivity_title));
                    tryAgainText.setText(getString(R.string.networkconnectivity_desc));
                } else {
                    errorMessage.setText(getString(R.string.no_internet_connection));
                    tryAgainText.setText(getString(R.string.try_again_when_you_are_online));
                }
            }
        } else {
            // With grapes already stored, loading and showing run synchronously on the main
            // thread.
            loadGrapes();
            showGrapeTabs();
        }
    }

    public final void showGrapeTabs() {
        // The flipper switches to the tabs child before the null check, so it does so even when
        // allGrapes is null.
        flipper.setDisplayedChild(1);
        if(allGrapes != null) {
            viewPager.setAdapter(new GrapePagerAdapter(getSupportFragmentManager()));
            tabLayout.setupWithViewPager(viewPager);

            // Both tabs get the search_tab layout as their custom view. This relies on the two
            // pages that getCount returns for POPULAR and ALL.
            tabLayout.getTabAt(0).setCustomView(R.layout.search_tab);
            tabLayout.getTabAt(1).setCustomView(R.layout.search_tab);
            // A null query copies every loaded grape into the filtered lists, so the pages start
            // unfiltered.
            filterGrapes(null);
        }
    }

    /**
     * Upserts each grape by id. An existing row keeps its other columns and only has_detailed_info
     * and name are overwritten, while a new row starts with just id, name and has_detailed_info. A
     * null or empty array changes nothing.
     */
    public static void storeGrapes(SelectGrapesActivity activity, Grape[] grapeResponseObjects) {
        if (grapeResponseObjects != null && grapeResponseObjects.length > 0) {
            for(Grape grape : grapeResponseObjects) {
                Grape dbGrape = DatabaseHelper.getGrapeDao2().load(grape.getId());

                if (dbGrape == null) {
                    dbGrape = new Grape();
                    dbGrape.setId(grape.getId());
                }

                dbGrape.setHas_detailed_info(grape.getHas_detailed_info());
                dbGrape.setName(grape.getName());

                DatabaseHelper.getGrapeDao2().insertOrReplace(dbGrape);
            }
        }
    }

    /**
     * Runs two queries on the grape table: up to 40 grapes by highest Wines_count, then all grapes
     * by name.
     */
    public final void loadGrapes() {
        QueryBuilder<Grape> qb = DatabaseHelper.getGrapeDao2().queryBuilder();
        qb.orderDesc(GrapeDao.Properties.Wines_count);
        qb.limit(40);
        this.popularGrapes = qb.list();

        QueryBuilder<Grape> qbAll = DatabaseHelper.getGrapeDao2().queryBuilder();
        qbAll.orderAsc(GrapeDao.Properties.Name);
        this.allGrapes = qbAll.list();

        // The popular list is chosen by wine count but shown alphabetically, compared with an
        // English Collator rather than by raw character codes.
        final Collator collator = Collator.getInstance(Locale.ENGLISH);

        if (this.popularGrapes != null) {
            Collections.sort(this.popularGrapes, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    return collator.compare(((Grape) object1).getName(), ((Grape) object2).getName());
                }
            });
        }

        // Get selected grapes ids selected, if exists
        if(getIntent().hasExtra("grapes_list")){
            long[] array = getIntent().getLongArrayExtra("grapes_list");

            // Only ids that match a stored grape are kept. For example, incoming {3, 99} with
            // grapes 3 and 5 stored selects only 3. The nested loops make a comparison for every
            // pair of grape and id.
            for(Grape g : allGrapes){
                for(long id : array){
                    if(id == g.getId()){
                        selectedGrapeIds.add(g.getId());
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Every query change is handled in onQueryTextChange, so submitting adds nothing.
        searchView.setQueryHint(getString(R.string.search_grapes));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // The lists are filtered on every keystroke. The reload event is posted after they
                // are rebuilt, so handlers of GrapeReloadEvent read the new contents.
                filterGrapes(text);
                EventBus.getDefault().post(new GrapeFragment.GrapeReloadEvent());
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_done){
            finishWithSelection();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps a grape when its name, lower-cased in English, contains the lower-cased query, and a
     * null or empty query keeps every grape. For example, "pin" keeps both "Pinot Noir" and
     * "Alpine". Both filtered lists keep the order of their source lists.
     */
    public void filterGrapes(String queryText) {
        // Cleared in place rather than replaced, because getGrapes has handed this instance out.
        filteredPopularGrapes.clear();

        if (popularGrapes != null) {
            for (Grape grape : popularGrapes) {
                if (queryText == null || queryText.isEmpty() || grape.getName().toLowerCase(Locale.ENGLISH).contains(queryText.toLowerCase(Locale.ENGLISH))) {
                    filteredPopularGrapes.add(grape);
                }
            }
        }

        filteredAllGrapes.clear();

        if (allGrapes != null) {
            for (Grape grape : allGrapes) {
                if (queryText == null || queryText.isEmpty() || grape.getName().toLowerCase(Locale.ENGLISH).contains(queryText.toLowerCase(Locale.ENGLISH))) {
                    filteredAllGrapes.add(grape);
                }
            }
        }
    }

    @Override
    public ArrayList<Grape> getGrapes(GrapeFragment.GrapeType type) {
        // Returns the live filtered lists, not copies, so callers see later filtering.
        switch (type) {
            case POPULAR:
                return filteredPopularGrapes;
            case ALL:
                return filteredAllGrapes;
            default:
                return null;
        }
    }

    @Override
    public boolean isSelected(Grape grape) {
        // contains compares by equals, so ids match by value and not by reference.
        return selectedGrapeIds.contains(grape.getId());
    }

    @Override
    public void onGrapeClicked(Grape grape) {
        if(selectedGrapeIds.contains(grape.getId())){
            // The argument is a long or a Long, and neither matches remove(int). The id is
            // therefore removed by value, not treated as an index.
            selectedGrapeIds.remove(grape.getId());
        } else {
            selectedGrapeIds.add(grape.getId());
        }

        // Posted after every toggle, so listeners of GrapeListChangedEvent can redraw the
        // selection.
        EventBus.getDefault().post(new GrapeFragment.GrapeListChangedEvent());
    }
}
