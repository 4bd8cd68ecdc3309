package com.soltator.garvodex.activities;

import app.explore.FacetCategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;
import com.soltator.garvodex.fragments.CountryFragment;
import com.soltator.garvodex.fragments.FilterConflictDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.feed.CountryRepository;
import app.filter.CountryFilterAdapter;
import events.FilterChangeEvent;
import soltator.database.DatabaseHelper;

/**
 * Screen for picking countries, on two pages: the most popular countries and all of them. The
 * picked codes go back to the caller as a result, together with the filter categories that were
 * cleared to resolve a conflict (a country with no style of the chosen wine types).
 */
public class FilterSelectCountryActivity extends BaseActivity implements CountryFilterAdapter.Listener, FilterConflictDialogFragment.OnOkListener {
    public ArrayList<String> selectedCountryCodes = new ArrayList<>();
    public ArrayList<WineType> selectedWineTypes = new ArrayList<>();
    /** Sent back under "blocking_filters" so the caller can clear the same categories. */
    public ArrayList<FacetCategory> blockingFilters = new ArrayList<>(3);
    public List<Country> popularCountries;
    public List<Country> countries;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_select_country);

        ActionBar support = getSupportActionBar();
        if (support != null) {
            support.setHomeButtonEnabled(true);
            support.setDisplayHomeAsUpEnabled(true);
            support.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("selected_country_codes")) {
                selectedCountryCodes = extras.getStringArrayList("selected_country_codes");
            }
            if (extras.containsKey("selected_wine_types")) {
                selectedWineTypes = (ArrayList) extras.getSerializable("selected_wine_types");
            }
        }

        loadCountries();

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putSerializable("BUNDLE_KEY_TYPE", CountryFragment.ListType.values()[position]);
                CountryFragment fragment = new CountryFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return CountryFragment.ListType.values().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.popular_countries : R.string.all_countries);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /** The countries the app keeps (SyncTask): the top ones (CountryRepository), and all by name. */
    public void loadCountries() {
        popularCountries = CountryRepository.findTopCountries();
        countries = DatabaseHelper.getCountryDao2().queryBuilder().orderAsc(CountryDao.Properties.Name).list();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            supportFinishAfterTransition();
            return true;
        }
        if (R.id.action_done == item.getItemId()) {
            Intent intent = new Intent();
            intent.putExtra("blocking_filters", blockingFilters);
            intent.putExtra("selected_country_codes", selectedCountryCodes);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public ArrayList<Country> getSelectedCountries(CountryFragment.ListType listType) {
        return new ArrayList<>(CountryFragment.ListType.POPULAR.equals(listType) ? popularCountries : countries);
    }

    @Override
    public boolean isCountrySelected(Country country) {
        return selectedCountryCodes.contains(country.getCode());
    }

    /** A country none of whose styles is of a chosen wine type. */
    @Override
    public boolean isCountryDisabled(Country country) {
        if (selectedWineTypes.isEmpty()) {
            return false;
        }
        ArrayList<Integer> typeIds = new ArrayList<>();
        for (WineType type : selectedWineTypes) {
            typeIds.add(type.number());
        }
        return DatabaseHelper.getWineStyleDao2().queryBuilder()
                .where(WineStyleDao.Properties.Country.eq(country.getCode()), WineStyleDao.Properties.Wine_type_id.in(typeIds)).count() == 0;
    }

    @Override
    public void onCountryClicked(Country country) {
        if (!selectedCountryCodes.remove(country.getCode())) {
            selectedCountryCodes.add(country.getCode());
        }
        // The country's row on the other page shows the change too.
        EventBus.getDefault().post(new CountryFragment.CountryCodeEvent(country.getCode()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterChangeEvent filterCategoryChangeEvent) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FilterConflictDialogFragment filterConflictDialogFragment = FilterConflictDialogFragment.newInstance
                (filterCategoryChangeEvent.facetCategory, filterCategoryChangeEvent.position, filterCategoryChangeEvent.conflicts);
        ft.addToBackStack(null);
        filterConflictDialogFragment.show(ft, "FilterConflictDialogFragment");
    }

    /** The wine types are cleared and the country at pos of the page shown is chosen. */
    @Override
    public void onConflictsResolved(FacetCategory facetCategory, int pos, List<FacetCategory> conflictingCategories) {
        blockingFilters.addAll(conflictingCategories);
        selectedWineTypes.clear();
        selectedCountryCodes.add(getSelectedCountries(CountryFragment.ListType.values()[viewPager.getCurrentItem()]).get(pos).getCode());
        EventBus.getDefault().post(new CountryFragment.RefreshEvent());
    }
}
