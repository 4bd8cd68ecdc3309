/*
 * Edits the full set of wine search criteria held in one GarvoDexSearch and shows them through a
 * filter adapter. The search is loaded first, then overwritten from intent extras. A web filter
 * action replaces most criteria, while any other intent sets only the price bounds. Sub-pickers
 * return through onActivityResult, where blocking categories are cleared before the picked
 * category is stored, and conflict events open a dialog whose confirmation clears conflicts and
 * adds the chosen item. EventBus handlers, active between onStart and onStop, also reload styles,
 * recompute wine types from styles and reapply price ranges.
 */
package com.soltator.garvodex.activities;

import app.explore.FacetCategory;
import app.explore.SuggestionType;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;
import com.soltator.garvodex.fragments.FilterConflictDialogFragment;
import com.soltator.workers.LoadPriceRangeWorker;

import app.feed.SwitchingClickListener;

import java.util.ArrayList;
import java.util.List;

import app.model2.PriceRangeFilter;

import org.greenrobot.eventbus.ThreadMode;

import app.filter.GarvoDexFilterAdapter;
import app.filter.WineTypeAdapter;

import analytics.Analytics;

import app.analytics2.WineSearchTracker;

import soltator.database.DatabaseHelper;

import app.garvodex.filter.GarvoDexFilter;

import explorer.GarvoDexSearchUtils;
import explorer.WineTypeHolder;

import events.FilterChangeEvent;
import events.FilterResetEvent;
import events.SearchRefreshEvent;


/**
 * The full filter list. It edits a GarvoDexSearch and applies results returned by the
 * sub-pickers, using request codes 1 to 5.
 */
public class MoreFiltersActivity extends BaseActivity implements FilterConflictDialogFragment.OnOkListener {

	/**
	 * Zero, set in the static initialiser; none of the request-code branches in onActivityResult
	 * handles this value.
	 */
	public static final int DEFAULT_REQUEST_CODE;

	static {
		DEFAULT_REQUEST_CODE = 0;
	}

	/**
	 * The criteria being edited. The adapter is built around it, and the reset action swaps in a
	 * new empty search together with a new adapter.
	 */
	public GarvoDexSearch search;

	public RecyclerView recyclerView;
	/**
	 * Set only from a web filter intent; otherwise it stays null when passed to the adapter.
	 */
	public SuggestionType mainFilter;
	public GarvoDexFilterAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_filters_activity);

		Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_SCREEN_SHOW);

		search = createSearch();

		Intent intent = getIntent();

		if (intent != null && intent.getExtras() != null) {

			// A "soltator.web.app.filter" intent replaces every listed criterion, using empty lists
			// or null for missing ones. Wsa, wsa_year and natural are set only when present. Any
			// other intent applies only the price bounds.
			if ("soltator.web.app.filter".equals(intent.getAction())) {

				if (intent.hasExtra("styles")) {
					search.setWine_style_ids((ArrayList) intent.getSerializableExtra("styles"));
				} else {
					search.setWine_style_ids(new ArrayList<>());
				}

				if (intent.hasExtra("regions")) {
					search.setRegion_ids((ArrayList) intent.getSerializableExtra("regions"));
				} else {
					search.setRegion_ids(new ArrayList<>());
				}

				if (intent.hasExtra("bottle_size_ids")) {
					search.setBottle_size_ids((ArrayList) intent.getSerializableExtra("bottle_size_ids"));
				} else {
					search.setBottle_size_ids(new ArrayList<>());
				}

				if (intent.hasExtra("types")) {
					search.setWine_types((ArrayList) intent.getSerializableExtra("types"));
				} else {
					search.setWine_types(new ArrayList<>());
				}

				if (intent.hasExtra("countries")) {
					search.setCountry_codes((ArrayList) intent.getSerializableExtra("countries"));
				} else {
					search.setCountry_codes(new ArrayList<>());
				}

				if (intent.hasExtra("grapes")) {
					search.setGrape_ids((ArrayList) intent.getSerializableExtra("grapes"));
				} else {
					search.setGrape_ids(new ArrayList<>());
				}

				if (intent.hasExtra("foods")) {
					search.setFood_pairing_ids((ArrayList) intent.getSerializableExtra("foods"));
				} else {
					search.setFood_pairing_ids(new ArrayList<>());
				}

				if (intent.hasExtra("min_rating")) {
					search.setAverage_rating(intent.getFloatExtra("min_rating", 0f));
				} else {
					search.setAverage_rating(null);
				}

				if (intent.hasExtra("wine_years")) {
					search.setWine_years((ArrayList) intent.getSerializableExtra("wine_years"));
				} else {
					search.setWine_years(new ArrayList<>());
				}

				// Unlike the lists above, these three keep their previous value when the key is
				// absent, so an earlier wsa or natural setting survives a web filter intent.
				if (intent.hasExtra("wsa")) {
					search.setWsa((Boolean) intent.getSerializableExtra("wsa"));
				}

				if (intent.hasExtra("wsa_year")) {
					search.setWsa_year((Integer) intent.getSerializableExtra("wsa_year"));
				}

				if (intent.hasExtra("natural")) {
					search.setNatural((Boolean) intent.getSerializableExtra("natural"));
				}

				// A missing bound becomes null, not 0 or Float.MAX_VALUE; those defaults apply
				// only when the extra exists but holds no float.
				if (intent.hasExtra("price_min")) {
					search.setPrice_range_minimum(intent.getFloatExtra("price_min", 0f));
				} else {
					search.setPrice_range_minimum(null);
				}

				if (intent.hasExtra("price_max")) {
					search.setPrice_range_maximum(intent.getFloatExtra("price_max", Float.MAX_VALUE));
				} else {
					search.setPrice_range_maximum(null);
				}

				if (intent.hasExtra("main_filter")) {
					mainFilter = (SuggestionType) intent.getSerializableExtra("main_filter");
				}
			} else {

				if (intent.hasExtra("price_min")) {
					search.setPrice_range_minimum(intent.getFloatExtra("price_min", 0f));
				} else {
					search.setPrice_range_minimum(null);
				}

				if (intent.hasExtra("price_max")) {
					search.setPrice_range_maximum(intent.getFloatExtra("price_max", Float.MAX_VALUE));
				} else {
					search.setPrice_range_maximum(null);
				}
			}
		}

		ActionBar support = getSupportActionBar();
		if (support != null) {
			support.setHomeButtonEnabled(true);
			support.setDisplayHomeAsUpEnabled(true);
			support.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
		}
		ViewUtils.setActionBarTypeface(this);

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setNestedScrollingEnabled(false);

		adapter = new GarvoDexFilterAdapter(search, mainFilter);
		recyclerView.setAdapter(adapter);

		findViewById(R.id.find_wines).setOnClickListener(new SwitchingClickListener(MoreFiltersActivity.this, 20));

		// Queues the background price-range load every time onCreate runs.
		LoadPriceRangeWorker.enqueueLoad(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.more_filters_menu, menu);

		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FilterResetEvent filterResetEvent) {
		adapter.loadWineStyles();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (android.R.id.home == item.getItemId()) {

			WineSearchTracker.getInstance().trackSimpleEvent(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_CANCEL);

			// Closes without setResult or saving, so the caller receives RESULT_CANCELED and
			// nothing here stores the edited search.
			finish();

			return true;
		}
		if (R.id.action_reset == item.getItemId()) {

			WineSearchTracker.getInstance().trackSimpleEvent(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_RESET);

			// The empty search and a fresh adapter with no main filter replace the old ones, so no
			// state from the old adapter carries over. Nothing is saved until applySearch runs.
			search = GarvoDexSearchUtils.newEmptySearch();

			adapter = new GarvoDexFilterAdapter(search, null);
			recyclerView.setAdapter(adapter);
			onSearchCleared();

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();

			// A RESULT_OK with no extras is logged and skipped, so no filter changes.
			if (extras == null) {
				Log.w("MoreFiltersActivity", "No data to process");
				return;
			}

			// Blocking categories are cleared before the switch stores the picked values. Example:
			// the style picker returns blocking [countries] with new style ids, so countries are
			// emptied first and the styles are set afterwards.
			if (extras.containsKey("blocking_filters")) {
				ArrayList<FacetCategory> blockingFilters = (ArrayList<FacetCategory>) extras.getSerializable("blocking_filters");
				clearConflictingFilters(blockingFilters);
			}

			switch (requestCode) {

				case 1:

					if (extras.containsKey("grapes_list")) {
						long[] grape_ids = extras.getLongArray("grapes_list");
						// Grape ids come back as a long array and are copied into the existing
						// list in place; the other cases replace their list through a setter.
						search.getGrape_ids().clear();
						for (long i : grape_ids) {
							search.getGrape_ids().add(i);
						}
						adapter.loadGrapes();
					}
					break;
				case 2:
					if (extras.containsKey("selected_country_codes")) {
						ArrayList<String> countryCodes = extras.getStringArrayList("selected_country_codes");
						search.setCountry_codes(countryCodes);
						adapter.loadCountries();
					}
					break;
				case 3:

					if (extras.containsKey("selected_vintage_years")) {
						ArrayList<Integer> vintages = extras.getIntegerArrayList("selected_vintage_years");
						search.setWine_years(vintages);
						adapter.loadVintages();
					}
					break;
				case 4:

					if (extras.containsKey("selected_regional_styles")) {
						ArrayList selectedStyleIds = (ArrayList) extras.getSerializable("selected_regional_styles");
						search.setWine_style_ids(selectedStyleIds);
						adapter.loadWineStyles();
						// Wine types follow the styles, so they are recomputed from the new style
						// ids.
						updateWineTypesFromStyles();
					}
					break;
				case 5:

					if (extras.containsKey("selected_food_ids")) {
						ArrayList foodIds = (ArrayList) extras.getSerializable("selected_food_ids");

						search.setFood_pairing_ids(foodIds);

						adapter.loadFoodPairings();
					}
					break;
			}
		}
	}

	/**
	 * Only ordinals 0, 1 and 2 are handled; any other category is ignored. Clearing regional
	 * styles also empties the wine-type adapter's selected ids, the list updateWineTypesFromStyles
	 * fills from styles. Clearing wine types only unflags each holder.
	 */
	public final void clearConflictingFilters(List<FacetCategory> blockingFilters) {
		for (FacetCategory blockingFilter : blockingFilters) {

			switch (blockingFilter.ordinal()) {
				case 2: // countries
					adapter.search.setCountry_codes(new ArrayList<>());
					break;
				case 0: // wine types
					GarvoDexFilter wineFilter = adapter.adapter.filterHelper;

					for (WineTypeHolder holder : wineFilter.wineTypeAdapter.wineTypes) {
						holder.flag = false;
					}
					wineFilter.wineTypeAdapter.notifyDataSetChanged();
					break;
				case 1: // regional styles
					adapter.search.setWine_style_ids(new ArrayList<>());
					GarvoDexFilter garvoDexFilter = adapter.adapter.filterHelper;
					WineTypeAdapter wineTypeAdapter = garvoDexFilter.wineTypeAdapter;
					wineTypeAdapter.selectedIds = new ArrayList<Integer>();
					wineTypeAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onConflictsResolved(FacetCategory resolvedFilter, int resFilterPos, List<FacetCategory> conflictingCategories) {

		// Conflicts are cleared first so the item added below is not wiped by them.
		clearConflictingFilters(conflictingCategories);

		// Ordinals 0, 1, 2 and 5 add the item at resFilterPos; for any other category only the
		// clearing and the final refresh happen.
		switch (resolvedFilter.ordinal()) {
			case 5: // regions
				// A null item is skipped, but any non-null item is cast to Region.
				Object item = adapter.getItem(resFilterPos);

				if (item != null) {
					Region r = (Region) item;

					search.getRegion_ids().add(r.getId());
				}

				break;
			case 2: // countries
				Object itemO = adapter.getItem(resFilterPos);
				// The instanceof test skips and logs anything that is not a Country, including
				// null.
				if (itemO instanceof Country) {
					Country c = (Country) itemO;
					search.getCountry_codes().add(c.getCode());
				} else {
					Log.w("MoreFiltersActivity", "Item has unexpected type");
				}

				break;
			case 1: // regional styles
				WineStyle sItem = (WineStyle) adapter.getItem(resFilterPos);

				if (sItem != null) {
					search.getWine_style_ids().add(sItem.getId());
				}
				break;
			case 0: // wine types
				WineTypeAdapter wineTypeAdapter = adapter.adapter.filterHelper.wineTypeAdapter;
				// Here resFilterPos indexes the wine-type adapter's own list rather than
				// adapter.getItem.
				wineTypeAdapter.wineTypes.get(resFilterPos).flag = true;
				wineTypeAdapter.notifyDataSetChanged();
				break;
		}

		adapter.notifyDataSetChanged();
	}

	public GarvoDexSearch createSearch() {
		return GarvoDexSearchUtils.getGarvoDexSearch();
	}

	// Selects the wine types matching the currently selected regional styles
	public final void updateWineTypesFromStyles() {
		ArrayList<Integer> typeIds = new ArrayList<Integer>();

		// Builds "select distinct <type column> from WINE_STYLE where <id column> in (...)" with
		// one placeholder per style id, bound as strings. Example: ids [12, 40] give "in (?,?)"
		// with args "12" and "40", and if both styles share a type, distinct returns that type
		// once.
		StringBuilder sqlBuilder = new StringBuilder("select distinct ");
		sqlBuilder.append(WineStyleDao.Properties.Wine_type_id.columnName).append(" from ").append("WINE_STYLE").append(" where ");
		ArrayList<String> styleIdArgs = new ArrayList<String>();
		sqlBuilder.append(WineStyleDao.Properties.Id.columnName).append(" in (");
		for (Object styleId : search.getWine_style_ids()) {
			if (!styleIdArgs.isEmpty()) {
				sqlBuilder.append(",");
			}
			sqlBuilder.append("?");
			styleIdArgs.add(String.valueOf(styleId));
		}
		sqlBuilder.append(")");
		// With no style ids the clause is "in ()", which SQLite accepts and which matches no rows,
		// leaving the type selection empty.
		Cursor c = DatabaseHelper.rawQuery(sqlBuilder.toString(), styleIdArgs.toArray(new String[0]));

		try {
			if (c.moveToFirst()) {
				do {
					typeIds.add(c.getInt(c.getColumnIndex(WineStyleDao.Properties.Wine_type_id.columnName)));
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		WineTypeAdapter adapter = this.adapter.adapter.filterHelper.wineTypeAdapter;
		// Replaces the whole selected-id list rather than merging into it.
		adapter.selectedIds = typeIds;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies the wine types and price bounds held by the filter helper into adapter.search, then
	 * saves the search field through GarvoDexSearchUtils.
	 */
	public void applySearch() {
		adapter.search.setWine_types(adapter.adapter.filterHelper.getSelectedWineTypes());
		adapter.search.setPrice_range_minimum(adapter.adapter.filterHelper.getMinPrice());
		adapter.search.setPrice_range_maximum(adapter.adapter.filterHelper.getMaxPrice());
		saveSearch(search);
	}

	public void saveSearch(GarvoDexSearch search) {
		GarvoDexSearchUtils.saveGarvoDexSearch(search);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchRefreshEvent event) {

		updateWineTypesFromStyles();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FilterChangeEvent filterCategoryChangeEvent) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		FilterConflictDialogFragment filterConflictDialogFragment = FilterConflictDialogFragment.newInstance(filterCategoryChangeEvent.facetCategory, filterCategoryChangeEvent.position, filterCategoryChangeEvent.conflicts);

		if (!filterConflictDialogFragment.isAdded()) {
			ft.addToBackStack(null);
			filterConflictDialogFragment.show(ft, "FilterConflictDialogFragment");
		}
	}

	/** Called after the reset menu action swapped in an empty search; screens add their own clearing. */
	public void onSearchCleared() {
	}

	public void onDataChanged() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PriceRangeFilter priceRangeFilter) {
		// Disabled ranges are ignored. Only the two price bounds are taken from a freshly created
		// search, and every other criterion being edited stays as it is.
		if (priceRangeFilter.enabled) {

			GarvoDexSearch tmpSearch = createSearch();

			// Skips the update when the adapter chain has no filter helper yet.
			if (adapter != null && adapter.adapter != null && adapter.adapter.filterHelper != null) {
				search.setPrice_range_minimum(tmpSearch.getPrice_range_minimum());
				search.setPrice_range_maximum(tmpSearch.getPrice_range_maximum());

				GarvoDexFilter wInit = adapter.adapter.filterHelper;
				// The helper's range goes back to the default before the search is reapplied to
				// it.
				wInit.priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
				adapter.adapter.filterHelper.applySearch(search, true);
			}
		}
	}
}
