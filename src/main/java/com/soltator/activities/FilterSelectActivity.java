/*
 * Runs the filter picker screen of an explore search. It reads the current search criteria from
 * the launching intent and shows one pager tab per filter category. It also supplies each tab's
 * fragment with lists of FilterItem rows (search box, section headers, chips, show-all and
 * not-found rows) built from local database tables. Fragments call back through the FilterListener
 * methods to get default lists, full lists, full-text search hits, facet-limited lists and the
 * user's own average ratings. Facet data arrives as a sticky FacetFilter event and is cached per
 * category. Search changes arrive as ExploreSearchParams events and refresh the tab badges and the
 * clear-all button. The search object is shared through getSearch and changed in place by the
 * clear-all button.
 */
package com.soltator.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.fragments.FilterMerchantFragment;
import com.soltator.fragments.FilterSpecialFragment;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.fragments.TasteFragment;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.views.FilterTabLayout;
import com.soltator.views.ViewUtils;

import app.listeners2.FilterItemComparator;
import app.listeners2.ListOrderComparator;
import app.listeners2.RegionIdComparator;
import app.listeners2.SortComparator2;
import app.listeners2.SortOrderComparator;

import soltator.database.DatabaseHelper;

import app.dispatch.ActionRunnable;

import androidx.core.content.res.ResourcesCompat;

import app.model2.FacetFilter;
import app.model2.IntHolder;

import app.feed.ExploreUtils;

import facets.FilterUtils;

import app.explore.FilterCategory;
import app.explore.SuggestionType;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.fragment.app.FragmentPagerAdapter;

import app.search.SearchParams;

import explorer.GarvoDexSearchUtils;


import android.transition.TransitionListenerAdapter;

import soltator.web.app.R;

import app.ui.wine.WineTypeUtils;

import com.soltator.views.WrappingViewPager;

/**
 * Hosts the filter pager and serves as the data source for its fragments. Most builders read the
 * shared search object, so onCreate must have set it before any fragment asks for items.
 */
public class FilterSelectActivity extends BaseActivity
  implements FilterTypeFragment.FilterListener, FilterTabLayout.IHelper {
  /**
   * Shared source of FilterItem ids; each item gets a random long rather than a sequential number.
   */
  public static final Random random = new Random();
  /**
   * Stays 0 when the intent has no "merchant_id" extra. A nonzero value changes which categories
   * filterPairingTypes returns, and it is passed on to the taste page's arguments.
   */
  public long merchantId;
  public TabLayout tabLayout;
  public WrappingViewPager viewPager;
  public View clearAllButton;
  public View doneButton;
  /**
   * Set from the ARG_SELECTED_FILTER_TYPE extra, which picks the initially selected tab, and
   * overwritten by onClick.
   */
  public FilterCategory selectedFilterType;
  /**
   * The criteria being edited, taken whole from the "we_search" extra or assembled from separate
   * extras in onCreate; badge counts, default lists and the clear button all read it.
   */
  public GarvoDexSearch search;
  /**
   * Read from the "main_filter" extra; getMainFilterType maps it to a category whose selection
   * clear-all keeps and updateClearButton ignores.
   */
  public SuggestionType mainFilter;
  /**
   * This field and the lists and maps below it up to vintages are filled lazily on first use and
   * then reused for the activity's lifetime, so database changes made later are not picked up.
   */
  public List<Country> countries;
  public List<Country> popularCountries;
  public LinkedHashMap<String, Country> countriesByCode;
  public List<WineStyle> wineStyles;
  public LinkedHashMap<String, ArrayList<WineStyle>> wineStylesByCountry;
  public List<Region> regions;
  public LinkedHashMap<String, ArrayList<Region>> regionsByCountry;
  public List<Volume> volumes;
  public List<Grape> popularGrapes;
  public List<Grape> allGrapes;
  public List<Food> meatPairings;
  public List<Food> cheesePairings;
  public List<Food> seafoodPairings;
  public List<Food> otherPairings;
  public List<Integer> vintages;
  public FilterTypeFragment filterTypeFragment;
  /**
   * True after searchItems builds a result and false after getItemsForType or buildItems, so
   * shouldColorFilters reports whether the last list came from a text search.
   */
  public boolean colorFilters;
  /**
   * Copied from the flag of the latest FacetFilter event and reported by hasItems.
   */
  public boolean facetsReady;
  /**
   * Set in onCreate and consumed by shouldScrollToTop, so only the first call after creation
   * returns true.
   */
  public boolean pendingRefresh;
  /**
   * Words of the last non-empty text query, with diacritics stripped; getFilterColors hands them
   * to fragments and returns null before any search.
   */
  public String[] searchTerms;
  public FilterPagerAdapter pagerAdapter;
  public View footer;
  /**
   * Set only when the main filter is TYPE and the passed wine types contain RED or WHITE;
   * getItemsForType uses them to pick default grapes, with red winning when both are set.
   */
  public boolean filterRed;
  public boolean filterWhite;
  public SearchParams exploreRequestModel;
  /**
   * Last facet set from a FacetFilter event; getFacet falls back to it for categories with no
   * entry in facetsByType, and onFilterChanged resets it to null.
   */
  public Facets facets;
  /**
   * Ordered categories, one per pager page; a tab's position is its index in this list.
   */
  public final List<FilterCategory> filterTypes = new ArrayList<>();
  // Average ratings of the user's own reviews, keyed by style id, region id, country code and grape id
  public Map<Long, Float> wineStyleRatings = new HashMap<>();
  public Map<Long, Float> regionRatings = new HashMap<>();
  public Map<String, Float> countryRatings = new HashMap<>();
  public Map<Long, Float> grapeRatings = new HashMap<>();
  /**
   * Per-category facet cache; any key present, even with a null value, takes precedence over the
   * global facets in getFacet.
   */
  public Map<FilterCategory, Facet> facetsByType = new HashMap<>();
  /**
   * Starts at -1 so the first setPrimaryItem call always counts as a page change and refreshes the
   * shown fragment.
   */
  public int selectedPage = -1;
  /**
   * Initialised from ARG_RESULT_COUNT, replaced by each IntHolder event and returned by
   * getSelectedCount.
   */
  public int resultCount = 0;

  // Kinds of list items, each mapped to its own layout in FilterItem
  private static final int TYPE_SEARCH = 1;
  private static final int TYPE_HEADER = 2;
  private static final int TYPE_CHIP = 3;
  private static final int TYPE_SHOW_ALL = 4;
  private static final int TYPE_NOT_FOUND = 5;

  /**
   * Disabled tabs are dimmed to half opacity. A count above zero marks the tab activated and shows
   * the count in its badge, while zero hides the badge. The tab view must already contain a view
   * with id badge, which onCreate guarantees by setting the custom tab layout before calling this.
   */
  public static void updateTabBadge(int selected, boolean enabled, TabLayout.Tab tab) {
    tab.view.setEnabled(enabled);
    tab.view.setAlpha(enabled ? 1.0f : 0.5f);
    TextView badge = (TextView) tab.view.findViewById(R.id.badge);
    if (selected > 0) {
      tab.view.setActivated(true);
      badge.setVisibility(View.VISIBLE);
      badge.setText(String.valueOf(selected));
    } else {
      tab.view.setActivated(false);
      badge.setVisibility(View.GONE);
    }
  }

  /**
   * Appends one chip per region, titled with its name; a null list adds nothing.
   */
  public final void addRegionItems(List<FilterItem> items, FilterCategory type, List<Region> regions) {
    if (regions != null) {
      for (Region region : regions) {
        items.add(new FilterItem(TYPE_CHIP, type, region, region.getName()));
      }
    }
  }

  /**
   * Appends one chip per wine style, titled with its name; a null list adds nothing.
   */
  public final void addStyleItems(List<FilterItem> items, FilterCategory type, List<WineStyle> styles) {
    if (styles != null) {
      for (WineStyle wineStyle : styles) {
        items.add(new FilterItem(TYPE_CHIP, type, wineStyle, wineStyle.getName()));
      }
    }
  }

  /**
   * Adds a chip per wine type except UNKNOWN, each with a localized label plus a normal and a
   * white icon; the white one is presumably for the chip's selected look, which the adapter
   * chooses.
   */
  public final void addWineTypeItems(List<FilterItem> items, FilterCategory type, List<WineType> wineTypes) {
    if (wineTypes != null) {
      for (WineType wineType : wineTypes) {
        if (WineType.UNKNOWN.equals(wineType)) {
          continue;
        }
        FilterItem item = new FilterItem(TYPE_CHIP, type, wineType, WineTypeUtils.getWineTypeLabel(wineType, getResources()));
        item.iconRes = ViewUtils.getWineTypeDrawable20(wineType);
        item.whiteIconRes = ViewUtils.getWineTypeDrawableWhite20(wineType);
        items.add(item);
      }
    }
  }

  /**
   * Loads every country once, sorted by name, and caches it; the STYLE and REGION lists use it to
   * build countriesByCode.
   */
  public final List<Country> getCountries() {
    if (countries == null) {
      countries = DatabaseHelper.getCountryDao2().queryBuilder()
        .orderAsc(CountryDao.Properties.Name).list();
    }
    return countries;
  }

  /**
   * Returns the result count from the intent or the latest IntHolder event, not a count of
   * selected filters.
   */
  @Override public int getSelectedCount() {
    return resultCount;
  }

  /**
   * Loads all regions once, ordered by country code, so regionsByCountry in buildItems gets its
   * country groups in that order.
   */
  public final List<Region> getRegions() {
    if (regions == null) {
      regions = DatabaseHelper.getRegionDao2().queryBuilder()
        .orderAsc(RegionDao.Properties.Country).list();
    }
    return regions;
  }

  /**
   * Builds the years from the current year down to 1790 inclusive, newest first, and caches them.
   * If the current year is Y the list has Y - 1789 entries. Because the list is cached, a year
   * change while the activity lives is not reflected.
   */
  public final List<Integer> getVintages() {
    if (vintages == null) {
      vintages = new ArrayList<>();
      for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= 1790; year--) {
        vintages.add(year);
      }
    }
    return vintages;
  }

  /**
   * Loads all wine styles once, ordered by country code, which sets the order of the country
   * groups in the STYLE list.
   */
  public final List<WineStyle> getWineStyles() {
    if (wineStyles == null) {
      wineStyles = DatabaseHelper.getWineStyleDao2().queryBuilder()
        .orderAsc(WineStyleDao.Properties.Country).list();
    }
    return wineStyles;
  }

  /**
   * Besides the name, the chip carries the country's code in item.code.
   */
  public final FilterItem createCountryItem(Country country, FilterCategory type) {
    FilterItem item = new FilterItem(TYPE_CHIP, type, country, country.getName());
    item.code = country.getCode();
    return item;
  }

  /**
   * Only the TYPE, STYLE and FOOD suggestion types map to a category; any other value, or no main
   * filter, gives null, so no category is exempt from clearing.
   */
  public final FilterCategory getMainFilterType() {
    if (mainFilter != null) {
      switch (mainFilter) {
        case TYPE:
          return FilterCategory.TYPE;
        case STYLE:
          return FilterCategory.STYLE;
        case FOOD:
          return FilterCategory.PAIRING;
      }
    }
    return null;
  }

  /**
   * Caches the 40 countries with the highest wine counts, largest first.
   */
  public final List<Country> getPopularCountries() {
    if (popularCountries == null) {
      popularCountries = DatabaseHelper.getCountryDao2().queryBuilder()
        .orderDesc(CountryDao.Properties.Wines_count)
        .limit(40).list();
    }
    return popularCountries;
  }

  /**
   * Builds the short default list a tab shows before it is expanded. For most categories, if the
   * search already has selections there, those entities are listed (sorted by name) followed by a
   * show-all row; otherwise a fixed default set is listed. Categories with no case here, such as
   * TASTE, return an empty list.
   */
  @Override public List<FilterItem> getItemsForType(FilterCategory filterType) {
    colorFilters = false;

    ArrayList<FilterItem> items = new ArrayList<>();
    switch (filterType) {
      case TYPE:
        if (search.getWine_types() != null
          && !search.getWine_types().isEmpty()) {
          // Sorts the search's own list in place by enum declaration order, so the stored
          // selection order changes too.
          Collections.sort(search.getWine_types());
          addWineTypeItems(items, FilterCategory.TYPE, search.getWine_types());
          // A show-all row is added only with a selection; without one every type is already
          // listed.
          items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        } else {
          addWineTypeItems(items, FilterCategory.TYPE, new ArrayList<>(Arrays.asList(WineType.values())));
        }
        break;
      case COUNTRY: {
        items.add(new FilterItem(TYPE_SEARCH, filterType, null, getString(R.string.search_countries)));
        List<Country> countryArgs;
        if (search.getCountry_codes() != null && !search.getCountry_codes().isEmpty())
          countryArgs = DatabaseHelper.getCountryDao2().queryBuilder()
            .where(CountryDao.Properties.Code.in(search.getCountry_codes()))
            .orderAsc(CountryDao.Properties.Name).list();
        else
          countryArgs = DatabaseHelper.getCountryDao2().queryBuilder()
            .where(CountryDao.Properties.Code.in("us", "za", "es", "pt", "it", "fr", "de"))
            .limit(40).list();
        addCountryItems(items, FilterCategory.COUNTRY, countryArgs);
        items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        break;
      }
      case GRAPE: {
        items.add(new FilterItem(TYPE_SEARCH, filterType, null, getString(R.string.search_grapes)));
        List<Grape> grapeArgs;
        if (search.getGrape_ids() != null && !search.getGrape_ids().isEmpty())
          grapeArgs = DatabaseHelper.getGrapeDao2().queryBuilder()
            .where(GrapeDao.Properties.Id.in(search.getGrape_ids()))
            .orderAsc(GrapeDao.Properties.Name).list();
        else {
          // Picks the default grape set from the red/white flags set in onCreate; with both flags
          // set, the red set is used.
          WineType selectedType = null;
          if (filterRed) {
            selectedType = WineType.RED;
          } else if (filterWhite) {
            selectedType = WineType.WHITE;
          }

          List<Long> grapeIds;
          if (WineType.RED.equals(selectedType)) {
            grapeIds = new ArrayList<>(Arrays.asList(2L, 10L, 14L, 1L));
          } else if (WineType.WHITE.equals(selectedType)) {
            grapeIds = new ArrayList<>(Arrays.asList(5L, 17L, 15L, 34L));
          } else {
            grapeIds = new ArrayList<>(Arrays.asList(2L, 10L, 5L, 14L, 17L));
          }
          ArrayList<Grape> loadedGrapes = new ArrayList<>(grapeIds.size());
          for (Long id : grapeIds) {
            // Each default id is loaded separately, and ids missing from the table are skipped, so
            // the list can be shorter than the id list.
            Grape grape = DatabaseHelper.getGrapeDao2().load(id);
            if (grape != null) {
              loadedGrapes.add(grape);
            }
          }
          grapeArgs = loadedGrapes;
        }

        addGrapeItems(items, filterType, grapeArgs, null, null);
        items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        break;
      }
      case STYLE: {
        items.add(new FilterItem(TYPE_SEARCH, filterType, null, getString(R.string.search_regional_styles)));
        List<WineStyle> styleArgs;
        if (search.getWine_style_ids() != null && !search.getWine_style_ids().isEmpty())
          styleArgs = DatabaseHelper.getWineStyleDao2().queryBuilder()
            .where(WineStyleDao.Properties.Id.in(search.getWine_style_ids()))
            .orderAsc(WineStyleDao.Properties.Name).list();
        else {
          // Default style ids come from ExploreUtils; as with grapes, unknown ids are dropped.
          List<Long> styleIds = ExploreUtils.getDefaultCountryFilterIds();
          ArrayList<WineStyle> loadedStyles = new ArrayList<>(styleIds.size());
          for (Long id : styleIds) {
            WineStyle style = DatabaseHelper.getWineStyleDao2().load(id);
            if (style != null) {
              loadedStyles.add(style);
            }
          }
          styleArgs = loadedStyles;
        }
        addStyleItems(items, FilterCategory.STYLE, styleArgs);
        items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        break;
      }
      case REGION: {
        items.add(new FilterItem(TYPE_SEARCH, filterType, null, getString(R.string.search_regions)));
        List<Region> regionArgs;
        if (search.getRegion_ids() != null && !search.getRegion_ids().isEmpty())
          regionArgs = DatabaseHelper.getRegionDao2().queryBuilder()
            .where(RegionDao.Properties.Id.in(search.getRegion_ids()))
            .orderAsc(RegionDao.Properties.Name).list();
        else {
          // The id list starts empty, so with no selected regions the REGION tab shows only its
          // search row and its show-all row.
          List<Long> regionIds = new ArrayList<>();
          ArrayList<Region> loadedRegions = new ArrayList<>(regionIds.size());
          for (Long id : regionIds) {
            Region region = DatabaseHelper.getRegionDao2().load(id);
            if (region != null) {
              loadedRegions.add(region);
            }
          }
          regionArgs = loadedRegions;
        }

        addRegionItems(items, FilterCategory.REGION, regionArgs);
        items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        break;
      }
      case BOTTLE_SIZE:
        // Bottle sizes get no search row, and a show-all row only when sizes are already selected.
        if (search.getBottle_size_ids() != null && !search.getBottle_size_ids().isEmpty()) {
          addVolumeItems(items, FilterCategory.BOTTLE_SIZE, DatabaseHelper.getVolumeDao2().queryBuilder()
            .where(VolumeDao.Properties.Id.in(search.getBottle_size_ids())).list());
          items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        } else {
          // Default sizes use the ids from ExploreUtils.getWineTypeIds, the same list buildItems
          // uses for its full bottle size list.
          List<Long> volumeIds = ExploreUtils.getWineTypeIds();
          ArrayList<Volume> loadedVolumes = new ArrayList<>(volumeIds.size());
          for (Long id : volumeIds) {
            Volume volume = DatabaseHelper.getVolumeDao2().load(id);
            if (volume != null) {
              loadedVolumes.add(volume);
            }
          }
          addVolumeItems(items, FilterCategory.BOTTLE_SIZE, loadedVolumes);
        }
        break;
      case VINTAGE:
        items.add(new FilterItem(TYPE_SEARCH, filterType, null, getString(R.string.search_vintages)));
        if (search.getWine_years() != null && !search.getWine_years().isEmpty()) {
          // Sorts the search's selected years newest first, in place.
          Collections.sort(search.getWine_years(), SortOrderComparator.descending);
          for (Integer year : search.getWine_years())
            items.add(new FilterItem(TYPE_CHIP, filterType, year, Integer.toString(year)));
        } else {
          // Without a selection, the default chips run from the current year down to 2000.
          for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= 2000; year--)
            items.add(new FilterItem(TYPE_CHIP, filterType, year, Integer.toString(year)));
        }
        items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        break;
      // Pairings get no search row. Selected foods are listed by name, and otherwise a fixed id
      // list is loaded one by one, skipping missing ids.
      case PAIRING: {
        List<Food> foodArgs;
        if (search.getFood_pairing_ids() != null && !search.getFood_pairing_ids().isEmpty())
          foodArgs = DatabaseHelper.getFoodDao2().queryBuilder()
            .where(FoodDao.Properties.Id.in(search.getFood_pairing_ids()))
            .orderAsc(FoodDao.Properties.Name).list();
        else {
          List<Long> foodIds = new ArrayList<>(Arrays.asList(4L, 12L, 8L, 19L, 20L, 5L, 10L));
          ArrayList<Food> loadedFoods = new ArrayList<>(foodIds.size());
          for (Long id : foodIds) {
            Food food = DatabaseHelper.getFoodDao2().load(id);
            if (food != null) {
              loadedFoods.add(food);
            }
          }
          foodArgs = loadedFoods;
        }
        addFoodItems(items, filterType, foodArgs, null);
        items.add(new FilterItem(TYPE_SHOW_ALL, filterType, null, null));
        break;
      }
    }
    return items;
  }

  /**
   * Builds a full-text query that joins a table to its virt_ companion by rowid and matches a
   * bound pattern. For "GRAPE" this gives SELECT * FROM GRAPE TN JOIN virt_GRAPE ON
   * virt_GRAPE.rowid = TN.rowid WHERE virt_GRAPE MATCH (?). Since SELECT * lists TN's columns
   * first, readEntity can read the entity starting at column 0.
   */
  public final String buildFtsQuery(String typeName) {
    return "SELECT * FROM " + typeName + " TN JOIN virt_" + typeName + " ON virt_" + typeName
      + ".rowid = TN.rowid WHERE virt_" + typeName + " MATCH (?)";
  }

  /**
   * Builds the full list for a category, as used by getAllItems (all = true, with a search row on
   * top) and by searchItems on an empty query (all = false, no search row). The STYLE, REGION and
   * BOTTLE_SIZE lists are ordered by the cached facet when one exists.
   */
  public List<FilterItem> buildItems(FilterCategory type, boolean all) {
    colorFilters = false;

    ArrayList<FilterItem> items = new ArrayList<>();
    switch (type) {
      case TYPE:
        addWineTypeItems(items, FilterCategory.TYPE, new ArrayList<>(Arrays.asList(WineType.values())));
        break;
      case COUNTRY:
        if (all) {
          items.add(new FilterItem(TYPE_SEARCH, type, null, getString(R.string.search_countries)));
        }
        // The popular section comes first and the full alphabetical section second, so a popular
        // country appears in both.
        if (getPopularCountries() != null) {
          FilterItem filterItem = new FilterItem(TYPE_HEADER, type, null, getString(R.string.filter_popular_countries));
          items.add(filterItem);
          for (Country country : getPopularCountries()) {
            items.add(createCountryItem(country, type));
          }
        }
        if (getCountries() != null) {
          FilterItem filterItem = new FilterItem(TYPE_HEADER, type, null, getString(R.string.filter_all_countries));
          items.add(filterItem);
          for (Country country : getCountries()) {
            items.add(createCountryItem(country, type));
          }
        }
        break;
      case GRAPE:
        if (all) {
          items.add(new FilterItem(TYPE_SEARCH, type, null, getString(R.string.search_grapes)));
        }
        // Popular grapes are the 40 with the most wines; the all-grapes list is sorted by name.
        // Both are cached, and each gets a header with its own icon.
        if (popularGrapes == null) {
          popularGrapes = DatabaseHelper.getGrapeDao2().queryBuilder()
            .orderDesc(GrapeDao.Properties.Wines_count)
            .limit(40).list();
        }
        addGrapeItems(items, type, popularGrapes, getString(R.string.popular_grapes), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_popular_16, null));
        if (allGrapes == null) {
          allGrapes = DatabaseHelper.getGrapeDao2().queryBuilder()
            .orderAsc(GrapeDao.Properties.Name).list();
        }
        addGrapeItems(items, type, allGrapes, getString(R.string.all_grapes), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_trynewstyle_16, null));
        break;
      case STYLE:
        if (all) {
          items.add(new FilterItem(TYPE_SEARCH, type, null, getString(R.string.search_regional_styles)));
        }
        // The code-to-country map is built once and shared by the STYLE and REGION cases.
        if (countriesByCode == null && getCountries() != null) {
          countriesByCode = new LinkedHashMap<>();
          for (Country country : getCountries()) {
            countriesByCode.put(country.getCode(), country);
          }
        }
        // Groups styles by country code in the order getWineStyles returns them, keeping the
        // first-seen order of the codes.
        if (wineStylesByCountry == null && getWineStyles() != null) {
          wineStylesByCountry = new LinkedHashMap<>();
          for (WineStyle wineStyle : getWineStyles()) {
            if (!wineStylesByCountry.containsKey(wineStyle.getCountry())) {
              wineStylesByCountry.put(wineStyle.getCountry(), new ArrayList<>());
            }
            wineStylesByCountry.get(wineStyle.getCountry()).add(wineStyle);
          }
        }
        if (countriesByCode != null && wineStylesByCountry != null) {
          for (Map.Entry<String, ArrayList<WineStyle>> entry : wineStylesByCountry.entrySet()) {
            Country country = countriesByCode.get(entry.getKey());
            // Skips groups whose code has no row in the countries table, since the header needs
            // the country's name.
            if (country != null && entry.getValue().size() != 0) {
              FilterItem headerItem = new FilterItem(TYPE_HEADER, type, null, getString(R.string.styles_from_country, countriesByCode.get(entry.getKey()).getName()));
              headerItem.code = entry.getKey();
              items.add(headerItem);
              // When a style facet is cached, the group is sorted in place with
              // ListOrderComparator, so the cached group keeps that order on later calls even
              // without a facet.
              Facet facet = facetsByType.containsKey(FilterCategory.STYLE) ? facetsByType.get(FilterCategory.STYLE) : null;
              if (facet != null) {
                Collections.sort(entry.getValue(), new ListOrderComparator(facet, 0));
              }
              // Groups of three or fewer are shown in full with no show-all row.
              if (entry.getValue().size() <= 3) {
                for (WineStyle wineStyle : entry.getValue()) {
                  FilterItem styleItem = new FilterItem(TYPE_CHIP, type, wineStyle, wineStyle.getName());
                  items.add(styleItem);
                }
              } else {
                // The first three styles are shown, the rest go behind "show all"
                ArrayList<FilterItem> styleItems = new ArrayList<>();
                int i = 0;
                for (WineStyle wineStyle : entry.getValue()) {
                  FilterItem styleItem = new FilterItem(TYPE_CHIP, type, wineStyle, wineStyle.getName());
                  if (i < 3) {
                    items.add(styleItem);
                  } else {
                    styleItems.add(styleItem);
                  }
                  i++;
                }
                // The show-all row carries the hidden chips as its value. For a group of five
                // styles, three chips are shown and the row holds the other two.
                items.add(new FilterItem(TYPE_SHOW_ALL, type, styleItems, null));
              }
            }
          }
        }
        break;
      case REGION:
        if (all) {
          items.add(new FilterItem(TYPE_SEARCH, type, null, getString(R.string.search_regions)));
        }
        if (countriesByCode == null && getCountries() != null) {
          countriesByCode = new LinkedHashMap<>();
          for (Country country : getCountries()) {
            countriesByCode.put(country.getCode(), country);
          }
        }
        if (regionsByCountry == null && getRegions() != null) {
          regionsByCountry = new LinkedHashMap<>();
          for (Region region : getRegions()) {
            if (!regionsByCountry.containsKey(region.getCountry())) {
              regionsByCountry.put(region.getCountry(), new ArrayList<>());
            }
            regionsByCountry.get(region.getCountry()).add(region);
          }
        }
        if (countriesByCode != null && regionsByCountry != null) {
          for (Map.Entry<String, ArrayList<Region>> entry : regionsByCountry.entrySet()) {
            // As with styles, only groups with a known country and at least one region get a
            // header titled with the country's name and tagged with its code.
            if (countriesByCode.get(entry.getKey()) != null && entry.getValue().size() != 0) {
              FilterItem item = new FilterItem(TYPE_HEADER, type, null, getString(R.string.regions_in_country, countriesByCode.get(entry.getKey()).getName()));
              item.code = entry.getKey();
              items.add(item);
              Facet facet = facetsByType.containsKey(FilterCategory.REGION) ? facetsByType.get(FilterCategory.REGION) : null;
              if (facet != null) {
                // A cached region facet reorders the group in place with RegionIdComparator, and
                // that order stays in the cache.
                Collections.sort(entry.getValue(), new RegionIdComparator(facet));
              }
              // Top-level regions are shown, sub-regions go behind "show all"
              ArrayList<FilterItem> subRegions = new ArrayList<>();
              for (Region region : entry.getValue()) {
                FilterItem regionItem = new FilterItem(TYPE_CHIP, type, region, region.getName());
                // Regions with no parent are shown directly and sub-regions are collected behind
                // show-all. A country with two top-level regions and four sub-regions gives two
                // chips and a show-all row holding four.
                if (region.getParent_id() == null) {
                  items.add(regionItem);
                } else {
                  subRegions.add(regionItem);
                }
              }
              if (!subRegions.isEmpty()) {
                items.add(new FilterItem(TYPE_SHOW_ALL, type, subRegions, null));
              }
            }
          }
        }
        break;
      case BOTTLE_SIZE: {
        // Bottle sizes are loaded once by the ExploreUtils id list and, when a facet is cached,
        // sorted in place with SortComparator2.
        if (volumes == null) {
          volumes = DatabaseHelper.getVolumeDao2().queryBuilder()
            .where(VolumeDao.Properties.Id.in(ExploreUtils.getWineTypeIds())).list();
        }
        Facet facet = null;
        if (facetsByType.containsKey(FilterCategory.BOTTLE_SIZE)) {
          facet = facetsByType.get(FilterCategory.BOTTLE_SIZE);
        }
        if (facet != null) {
          Collections.sort(volumes, new SortComparator2(facet, 0));
        }
        addVolumeItems(items, FilterCategory.BOTTLE_SIZE, volumes);
        break;
      }
      case VINTAGE:
        if (all) {
          items.add(new FilterItem(TYPE_SEARCH, type, null, getString(R.string.search_vintages)));
        }
        if (getVintages() != null) {
          for (int vintage : getVintages()) {
            items.add(new FilterItem(TYPE_CHIP, type, vintage, Integer.toString(vintage)));
          }
        }
        break;
      case PAIRING:
        // The four groups are always loaded together, so checking that all four are null finds the
        // first call. The "other" group is every food whose id is in none of the three fixed
        // lists.
        if ((meatPairings == null) && (cheesePairings == null) && (seafoodPairings == null) && (otherPairings == null)) {
          ArrayList<Long> meatPairingIds = new ArrayList<>(Arrays.asList(4L, 41L, 11L, 8L, 10L, 20L, 9L));
          meatPairings = DatabaseHelper.getFoodDao2().queryBuilder().where(FoodDao.Properties.Id.in(meatPairingIds)).list();

          ArrayList<Long> cheesePairingIds = new ArrayList<>(Arrays.asList(38L, 39L, 17L, 35L));
          cheesePairings = DatabaseHelper.getFoodDao2().queryBuilder().where(FoodDao.Properties.Id.in(cheesePairingIds)).list();

          ArrayList<Long> seafoodPairingIds = new ArrayList<>(Arrays.asList(12L, 13L, 28L));
          seafoodPairings = DatabaseHelper.getFoodDao2().queryBuilder().where(FoodDao.Properties.Id.in(seafoodPairingIds)).list();

          ArrayList<Long> otherPairingIds = new ArrayList<>();
          otherPairingIds.addAll(meatPairingIds);
          otherPairingIds.addAll(cheesePairingIds);
          otherPairingIds.addAll(seafoodPairingIds);
          otherPairings = DatabaseHelper.getFoodDao2().queryBuilder().where(FoodDao.Properties.Id.notIn(otherPairingIds)).list();
        }

        // Each group that loaded gets its own header followed by its food chips.
        addFoodItems(items, type, meatPairings, getString(R.string.meat_pairings));
        addFoodItems(items, type, cheesePairings, getString(R.string.cheese_pairings));
        addFoodItems(items, type, seafoodPairings, getString(R.string.seafood_pairings));
        addFoodItems(items, type, otherPairings, getString(R.string.other_pairings));
        break;
    }
    return items;
  }

  /**
   * Categories without facet support are always enabled. The others need a facet with at least one
   * id, looked up with selected = false so the global facets can serve as a fallback. The tab
   * index must be valid for filterTypes.
   */
  public final boolean isTabEnabled(int tab) {
    FilterCategory type = filterTypes.get(tab);
    if (!FilterUtils.hasFacetSupport(type))
      return true;
    Facet facet = getFacet(type, false);
    return (facet != null && facet.ids != null && !facet.ids.isEmpty());
  }

  /**
   * Searches one category by text. An empty query returns the full list without a search row.
   * Otherwise the query is decomposed to NFD, combining marks are removed, and it is split on
   * spaces into a wildcard pattern: "Côte Rôtie" becomes the terms Cote and Rotie and the pattern
   * *Cote*Rotie*. With no hits, a single not-found row is returned.
   */
  @Override public List<FilterItem> searchItems(FilterCategory type, String query) {
    colorFilters = true;
    if (TextUtils.isEmpty(query))
      return buildItems(type, false);

    searchTerms = Normalizer.normalize(query, Normalizer.Form.NFD)
      .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
      .split(" ");
    StringBuilder queryBuilder = new StringBuilder(100);
    queryBuilder.append("*");
    for (String searchTerm : searchTerms) {
      queryBuilder.append(searchTerm);
      queryBuilder.append("*");
    }
    String ftsQuery = queryBuilder.toString();

    ArrayList<FilterItem> items = new ArrayList<>();
    Cursor cursor;
    switch (type) {
      case COUNTRY:
        cursor = DatabaseHelper.rawQuery(buildFtsQuery("COUNTRY"), new String[]{ftsQuery});
        if (cursor != null) {
          while (cursor.moveToNext())
            items.add(createCountryItem(DatabaseHelper.getCountryDao2().readEntity(cursor, 0), type));
          cursor.close();
        }
        break;
      case GRAPE:
        cursor = DatabaseHelper.rawQuery(buildFtsQuery("GRAPE"), new String[]{ftsQuery});
        if (cursor != null) {
          while (cursor.moveToNext()) {
            Grape grape = DatabaseHelper.getGrapeDao2().readEntity(cursor, 0);
            items.add(new FilterItem(TYPE_CHIP, type, grape, grape.getName()));
          }
          cursor.close();
        }
        break;
      case STYLE:
        cursor = DatabaseHelper.rawQuery(buildFtsQuery("WINE_STYLE"), new String[]{ftsQuery});
        if (cursor != null) {
          while (cursor.moveToNext()) {
            WineStyle style = DatabaseHelper.getWineStyleDao2().readEntity(cursor, 0);
            items.add(new FilterItem(TYPE_CHIP, type, style, style.getName()));
          }
          cursor.close();
        }
        break;
      case REGION:
        cursor = DatabaseHelper.rawQuery(buildFtsQuery("REGION"), new String[]{ftsQuery});
        if (cursor != null) {
          while (cursor.moveToNext()) {
            Region region = DatabaseHelper.getRegionDao2().readEntity(cursor, 0);
            items.add(new FilterItem(TYPE_CHIP, type, region, region.getName()));
          }
          cursor.close();
        }
        break;
      // Years are matched by plain substring on the raw query, not the full-text pattern; "98"
      // matches 1998 and also 1980 through 1989. TYPE, BOTTLE_SIZE, PAIRING and other categories
      // have no case and always end with the not-found row.
      case VINTAGE:
        if (getVintages() != null) {
          for (int vintage : getVintages()) {
            String text = Integer.toString(vintage);
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(query) && text.toLowerCase().contains(query.toLowerCase())) {
              items.add(new FilterItem(TYPE_CHIP, type, vintage, text));
            }
          }
        }
        break;
    }
    if (items.isEmpty()) {
      // The not-found row carries the user's query as its title.
      items.add(new FilterItem(TYPE_NOT_FOUND, type, null, query));
    }
    return items;
  }

  /**
   * Lists the five categories whose facet lists get a header row in getItemsWithFacet.
   */
  public final boolean isFacetable(FilterCategory type) {
    return FilterCategory.STYLE == type
      || FilterCategory.REGION == type
      || FilterCategory.COUNTRY == type
      || FilterCategory.GRAPE == type
      || FilterCategory.VINTAGE == type;
  }

  /**
   * Returns the terms of the most recent non-empty query, or null before the first one.
   */
  @Override public String[] getFilterColors() {
    return searchTerms;
  }

  /**
   * Hides the button, then shows it only if some filter outside the main filter's own category has
   * a value. The main category is exempt only for TYPE, STYLE and PAIRING. Regions, years, grapes,
   * countries, the wsa and natural flags, taste values (checked through
   * ExploreUtils.hasFlavorFilters) and bottle sizes always count.
   */
  public final void updateClearButton() {
    clearAllButton.setVisibility(View.GONE);

    FilterCategory mainFilterType = getMainFilterType();

    if (search != null) {
      if ((!FilterCategory.TYPE.equals(mainFilterType) && search.getWine_types() != null && !search.getWine_types().isEmpty()) ||
        (!FilterCategory.STYLE.equals(mainFilterType) && search.getWine_style_ids() != null && !search.getWine_style_ids().isEmpty()) ||
        (!FilterCategory.PAIRING.equals(mainFilterType) && search.getFood_pairing_ids() != null && !search.getFood_pairing_ids().isEmpty()) ||
        (search.getRegion_ids() != null && !search.getRegion_ids().isEmpty()) ||
        (search.getWine_years() != null && !search.getWine_years().isEmpty()) ||
        search.getGrape_ids() != null && !search.getGrape_ids().isEmpty() ||
        search.getCountry_codes() != null && !search.getCountry_codes().isEmpty() ||
        (Boolean.TRUE.equals(search.getWsa()) || Boolean.TRUE.equals(search.getNatural())) ||
        ExploreUtils.hasFlavorFilters(search) ||
        (search.getBottle_size_ids() != null && !search.getBottle_size_ids().isEmpty()) ) {
        clearAllButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Caches a facet delivered for one category, then posts ActionRunnable(this, 4) to the UI
   * thread.
   */
  @Override public void setFacetResults(Facet facet, FilterCategory type) {
    facetsByType.put(type, facet);
    runOnUiThread(new ActionRunnable(this, 4));
  }

  /**
   * Keeps only the main category's facet, even if it is null, and drops the global facets. Until
   * the next FacetFilter event, every other category falls back to findFacet with null facets.
   */
  @Override public void onFilterChanged(FilterCategory mainFilterType) {
    Facet facet = facetsByType.get(mainFilterType);
    facetsByType.clear();
    facetsByType.put(mainFilterType, facet);
    facets = null;
  }

  /**
   * For each tab, getFilterType makes a fresh fragment through getItem just to read its
   * filter_type argument; the count and enabled state then drive that tab's badge.
   */
  public void updateTabBadges(TabLayout tabLayout) {
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      int selected = getSelectedNumberOfItems(pagerAdapter.getFilterType(i));
      boolean enabled = isTabEnabled(i);
      updateTabBadge(selected, enabled, tab);
    }
  }

  /**
   * Builds a short list from facet results. Ids and counts are read in pairs, up to seven accepted
   * ids, stopping at the first null id or null or non-positive count. With ids [a, b, c] and
   * counts [5, 0, 3], only a is kept. The matching entities are loaded, sorted into facet order
   * and framed by a header and a show-all row. TYPE has no case and yields an empty list.
   */
  @Override public List<FilterItem> getItemsWithFacet(FilterCategory type, Facet facet) {
    ArrayList<FilterItem> items = new ArrayList<>();
    if (facet != null && facet.ids != null && !facet.ids.isEmpty() && facet.results != null && !facet.results.isEmpty()) {
      ArrayList<String> filteredIds = new ArrayList<>();
      Iterator<String> idsIterator = facet.ids.iterator();
      Iterator<Integer> itemsIterator = facet.results.iterator();
      while (idsIterator.hasNext()
        && itemsIterator.hasNext()
        && filteredIds.size() < 7) {

        String id = idsIterator.next();
        Integer result = itemsIterator.next();
        if (result == null || result <= 0 || id == null) {
          break;
        }
        // Non-numeric vintage ids are skipped with continue, so they do not count toward the limit
        // of seven.
        if (FilterCategory.VINTAGE == type && !TextUtils.isDigitsOnly(id)) {
          continue;
        }
        filteredIds.add(id);
      }

      if (!filteredIds.isEmpty()) {
        switch (type) {
          case COUNTRY:
            addCountryItems(items, type,
              DatabaseHelper.getCountryDao2().queryBuilder().where(CountryDao.Properties.Code.in(filteredIds)).list());
            break;
          case GRAPE:
            addGrapeItems(items, type,
              DatabaseHelper.getGrapeDao2().queryBuilder().where(GrapeDao.Properties.Id.in(filteredIds)).list(), null, null);
            break;
          case STYLE:
            addStyleItems(items, type, DatabaseHelper.getWineStyleDao2().queryBuilder().where(WineStyleDao.Properties.Id.in(filteredIds)).list());
            break;
          case REGION:
            addRegionItems(items, type, DatabaseHelper.getRegionDao2().queryBuilder().where(RegionDao.Properties.Id.in(filteredIds)).list());
            break;
          case BOTTLE_SIZE:
            addVolumeItems(items, type, DatabaseHelper.getVolumeDao2().queryBuilder().where(VolumeDao.Properties.Id.in(filteredIds)).list());
            break;
          case VINTAGE:
            for (String vintage : filteredIds) {
              try {
                // Ids that pass isDigitsOnly can still be too large for an int; parseInt then
                // throws, and the exception is logged and that year dropped.
                items.add(new FilterItem(TYPE_CHIP, type, Integer.parseInt(vintage), vintage));
              } catch (Exception ex) {
                Log.e("FilterSelectActivity", "Exception", ex);
              }
            }
            break;
          case PAIRING:
            addFoodItems(items, type,
              DatabaseHelper.getFoodDao2().queryBuilder().where(FoodDao.Properties.Id.in(filteredIds)).list(), null);
            break;
        }

        // FilterItemComparator orders the loaded items to follow the facet's id order. The header
        // is inserted at index 0 after sorting so the sort cannot move it.
        Collections.sort(items, new FilterItemComparator(type, filteredIds));
        if (!items.isEmpty()) {
          String header = null;
          // The header reuses the matching search_* string. BOTTLE_SIZE and PAIRING are not
          // facetable, so their lists get only the show-all row.
          if (isFacetable(type)) {
            switch (type) {
              case COUNTRY:
                header = getString(R.string.search_countries);
                break;
              case GRAPE:
                header = getString(R.string.search_grapes);
                break;
              case STYLE:
                header = getString(R.string.search_regional_styles);
                break;
              case REGION:
                header = getString(R.string.search_regions);
                break;
              case VINTAGE:
                header = getString(R.string.search_vintages);
                break;
            }
          }
          if (!TextUtils.isEmpty(header)) {
            items.add(0, new FilterItem(TYPE_SEARCH, type, null, header));
          }
          items.add(new FilterItem(TYPE_SHOW_ALL, type, null, null));
        }
      }
    }
    return items;
  }

  /**
   * A one-shot: returns true once after onCreate and false afterwards.
   */
  @Override public boolean shouldScrollToTop() {
    if (this.pendingRefresh) {
      this.pendingRefresh = false;
      return true;
    } else {
      return false;
    }
  }

  @Override public GarvoDexSearch getSearch() {
    return search;
  }

  /**
   * Reports whether the latest FacetFilter event marked facets as ready.
   */
  @Override public boolean hasItems() {
    return facetsReady;
  }

  /**
   * Looks the rating up by the item's own category, not by the type argument, and casts the item's
   * value to that entity. A chip built from a country, grape, style or region fits that cast.
   * Other categories, or entities the user never rated, give null.
   */
  @Override public Float getFacetAverage(FilterCategory type, FilterItem suggestion) {
    Float rating = null;

    if (suggestion.type != null) {
      switch (suggestion.type) {
        case COUNTRY:
          Country country = (Country) suggestion.value;
          rating = countryRatings.containsKey(country.getCode()) ? countryRatings.get(country.getCode()) : null;
          break;
        case GRAPE:
          Grape grape = (Grape) suggestion.value;
          rating = grapeRatings.containsKey(grape.getId()) ? grapeRatings.get(grape.getId()) : null;
          break;
        case STYLE:
          WineStyle style = (WineStyle) suggestion.value;
          rating = wineStyleRatings.containsKey(style.getId()) ? wineStyleRatings.get(style.getId()) : null;
          break;
        case REGION:
          Region region = (Region) suggestion.value;
          rating = regionRatings.containsKey(region.getId()) ? regionRatings.get(region.getId()) : null;
          break;
      }
    }
    return rating;
  }

  /**
   * Hides the soft keyboard. Any exception is swallowed, including the null pointer thrown when no
   * view has focus.
   */
  @Override public void onListScrolled() {
    try {
      ((InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Exception ignore) {
    }
  }

  /**
   * Only the fragment the pager last set as primary may update itself.
   */
  @Override public boolean canUpdate(FilterTypeFragment filterTypeFragment) {
    return filterTypeFragment == pagerAdapter.currentFragment;
  }

  /**
   * Counts the selections in one category of the search. TASTE counts how many of its five values
   * are set. SPECIAL counts how many of wsa and natural are TRUE. Categories with no case, such as
   * MERCHANT, count 0. search must be non-null for any category.
   */
  @Override public int getSelectedNumberOfItems(FilterCategory type) {
    if (type == null) {
      return 0;
    }
    int selected = 0;
    switch (type) {
      case TYPE:
        selected = (search.getWine_types() != null) ? search.getWine_types().size() : 0;
        break;
      case COUNTRY:
        selected = (search.getCountry_codes() != null) ? search.getCountry_codes().size() : 0;
        break;
      case GRAPE:
        selected = (search.getGrape_ids() != null) ? search.getGrape_ids().size() : 0;
        break;
      case STYLE:
        selected = (search.getWine_style_ids() != null) ? search.getWine_style_ids().size() : 0;
        break;
      case TASTE:
        int count = 0;
        count += search.getAcidity() != null ? 1 : 0;
        count += search.getFizziness() != null ? 1 : 0;
        count += search.getIntensity() != null ? 1 : 0;
        count += search.getSweetness() != null ? 1 : 0;
        count += search.getTannin() != null ? 1 : 0;
        selected = count;
        break;
      case REGION:
        selected = (search.getRegion_ids() != null) ? search.getRegion_ids().size() : 0;
        break;
      case BOTTLE_SIZE:
        selected = (search.getBottle_size_ids() != null) ? search.getBottle_size_ids().size() : 0;
        break;
      case SPECIAL:
        int counter = 0;
        counter += Boolean.TRUE.equals(search.getWsa()) ? 1 : 0;
        counter += Boolean.TRUE.equals(search.getNatural()) ? 1 : 0;
        selected = counter;
        break;
      case VINTAGE:
        selected = (search.getWine_years() != null) ? search.getWine_years().size() : 0;
        break;
      case PAIRING:
        selected = (search.getFood_pairing_ids() != null) ? search.getFood_pairing_ids().size() : 0;
        break;
    }
    return selected;
  }

  /**
   * The full list for a category, with a search row on top.
   */
  @Override public List<FilterItem> getAllItems(FilterCategory type) {
    return buildItems(type, true);
  }

  /**
   * Returns the pager to its first page.
   */
  @Override public void clearState() {
    if (viewPager != null) {
      viewPager.setCurrentItem(0);
    }
  }

  /**
   * Hides the keyboard, then replaces the fragment container with a new FilterTypeFragment created
   * without arguments and with no transition animation.
   */
  @Override public void onClick(View view, FilterCategory type) {
    selectedFilterType = type;
    onListScrolled();
    filterTypeFragment = new FilterTypeFragment();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_container, filterTypeFragment, null);
    transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
    transaction.commit();
  }

  /**
   * Builds the search, the tabs, the rating maps and the enter transitions from the intent extras.
   * Without extras the activity closes at once.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter_select);

    getWindow().getDecorView()
      .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    getWindow().setStatusBarColor(Color.WHITE);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // A full "we_search" object wins; all the separate criteria extras are then ignored.
      if (extras.containsKey("we_search")) {
        search = (GarvoDexSearch) extras.getSerializable("we_search");
      } else {
        // Otherwise the search is built field by field. Absent list extras become empty lists, so
        // later code can call size on them, and absent scalar extras are set to null.
        search = GarvoDexSearchUtils.newEmptySearch();
        if (extras.containsKey("types"))
          search.setWine_types((ArrayList<WineType>) extras.getSerializable("types"));
        if (search.getWine_types() == null)
          search.setWine_types(new ArrayList<>());

        if (extras.containsKey("styles"))
          search.setWine_style_ids((ArrayList<Long>) extras.getSerializable("styles"));
        if (search.getWine_style_ids() == null)
          search.setWine_style_ids(new ArrayList<>());

        if (extras.containsKey("regions"))
          search.setRegion_ids((ArrayList<Long>) extras.getSerializable("regions"));
        if (search.getRegion_ids() == null)
          search.setRegion_ids(new ArrayList<>());

        if (extras.containsKey("countries"))
          search.setCountry_codes((ArrayList<String>) extras.getSerializable("countries"));
        if (search.getCountry_codes() == null)
          search.setCountry_codes(new ArrayList<>());

        if (extras.containsKey("grapes"))
          search.setGrape_ids((ArrayList<Long>) extras.getSerializable("grapes"));
        if (search.getGrape_ids() == null)
          search.setGrape_ids(new ArrayList<>());

        if (extras.containsKey("foods"))
          search.setFood_pairing_ids((ArrayList<Long>) extras.getSerializable("foods"));
        if (search.getFood_pairing_ids() == null)
          search.setFood_pairing_ids(new ArrayList<>());

        if (extras.containsKey("wine_years"))
          search.setWine_years((ArrayList<Integer>) extras.getSerializable("wine_years"));
        if (search.getWine_years() == null)
          search.setWine_years(new ArrayList<>());

        if (extras.containsKey("wsa"))
          search.setWsa((Boolean) extras.getSerializable("wsa"));
        else
          search.setWsa(null);

        if (extras.containsKey("wsa_year"))
          search.setWsa_year((Integer) extras.getSerializable("wsa_year"));
        else
          search.setWsa_year(null);

        if (extras.containsKey("natural"))
          search.setNatural((Boolean) extras.getSerializable("natural"));
        else
          search.setNatural(null);

        if (extras.containsKey("bottle_size_ids"))
          search.setBottle_size_ids((ArrayList<Long>) extras.getSerializable("bottle_size_ids"));
        if (search.getBottle_size_ids() == null)
          search.setBottle_size_ids(new ArrayList<>());

        // The key is checked first, so the 0 and Float.MAX_VALUE defaults apply only when a value
        // is stored under that key but is not a float.
        if (extras.containsKey("min_rating"))
          search.setAverage_rating(extras.getFloat("min_rating", 0.0f));
        else
          search.setAverage_rating(null);

        if (extras.containsKey("price_min"))
          search.setPrice_range_minimum(extras.getFloat("price_min", 0.0f));
        else
          search.setPrice_range_minimum(null);

        if (extras.containsKey("price_max"))
          search.setPrice_range_maximum(extras.getFloat("price_max", Float.MAX_VALUE));
        else
          search.setPrice_range_maximum(null);
      }
      if (extras.containsKey("main_filter")) {
        mainFilter = (SuggestionType) extras.getSerializable("main_filter");
        // The red and white flags are set only when the main filter is TYPE, and they only affect
        // the default grape list.
        if (SuggestionType.TYPE.equals(mainFilter) && search != null && search.getWine_types() != null) {
          for (WineType wineType : search.getWine_types()) {
            if (WineType.RED.equals(wineType)) filterRed = true;
            else if (WineType.WHITE.equals(wineType)) filterWhite = true;
          }
        }
      }
      if (extras.containsKey("ARG_EXPLORE_REQUEST_MODEL"))
        exploreRequestModel = (SearchParams) extras.getSerializable("ARG_EXPLORE_REQUEST_MODEL");

      if (extras.containsKey("merchant_id"))
        merchantId = extras.getLong("merchant_id");

      if (extras.containsKey("ARG_RESULT_COUNT")) {
        resultCount = extras.getInt("ARG_RESULT_COUNT");
      }

      clearAllButton = findViewById(R.id.clear_all);
      doneButton = findViewById(R.id.done);
      footer = findViewById(R.id.footer);

      // Posts the cleared search and then a marker event. While this activity is registered it
      // receives its own ExploreSearchParams post, which refreshes badges and this button.
      clearAllButton.setOnClickListener(view -> {
        // Clears the filters that updateClearButton counts, the main filter's own kept.
        FilterCategory mainFilterType = getMainFilterType();
        if (!FilterCategory.TYPE.equals(mainFilterType)) search.setWine_types(new ArrayList<>());
        if (!FilterCategory.STYLE.equals(mainFilterType)) search.setWine_style_ids(new ArrayList<>());
        if (!FilterCategory.PAIRING.equals(mainFilterType)) search.setFood_pairing_ids(new ArrayList<>());
        search.setRegion_ids(new ArrayList<>());
        search.setWine_years(new ArrayList<>());
        search.setGrape_ids(new ArrayList<>());
        search.setCountry_codes(new ArrayList<>());
        search.setWsa(null);
        search.setNatural(null);
        search.setAcidity(null);
        search.setFizziness(null);
        search.setIntensity(null);
        search.setSweetness(null);
        search.setTannin(null);
        search.setBottle_size_ids(new ArrayList<>());
        EventBus.getDefault().post(new ExploreUtils.ExploreSearchParams(mainFilterType, search));
        EventBus.getDefault().post(new ExploreUtils.ExploreFilterMarker());
      });
      // Sets the button's starting visibility from the search as received.
      updateClearButton();
      doneButton.setOnClickListener(view -> supportFinishAfterTransition());
      pendingRefresh = true;
      // Both clickable views close the screen with the same return transition as the done button.
      findViewById(R.id.clickable_view).setOnClickListener(view -> supportFinishAfterTransition());
      findViewById(R.id.clickable_view_2).setOnClickListener(view -> supportFinishAfterTransition());

      // Average rating per wine style of the user's rated wines
      String queryStyle = " from USER_VINTAGE UV "
        + " JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName
        + " JOIN VINTAGE b ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = b." + VintageDao.Properties.Id.columnName
        + " JOIN WINE c ON b." + VintageDao.Properties.Wine_id.columnName + " = c." + WineDao.Properties.Id.columnName
        + " JOIN WINE_STYLE d ON c." + WineDao.Properties.Style_id.columnName + " = d." + WineStyleDao.Properties.Id.columnName
        + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId();
      // Averages ratings per style id over the user's reviewed vintages, leaving out reviews rated
      // 0.0. Ratings 4.0, 3.0 and 0.0 for one style give 3.5. The user id is written directly into
      // the SQL text.
      String ratingStyle = "select d." + WineStyleDao.Properties.Id.columnName + ", AVG(RATING) "
        + queryStyle
        + " AND " + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL"
        + " AND " + UserVintageDao.Properties.Review_id.columnName + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName
        + " FROM REVIEW"
        + " WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 ) GROUP BY d." + WineStyleDao.Properties.Id.columnName;
      // One cursor variable is reused for all four rating queries. Any failure is swallowed and
      // leaves that map empty or partly filled, and the finally block closes the cursor even after
      // an exception.
      Cursor cursor = null;
      try {
        cursor = DatabaseHelper.getInstance().db.rawQuery(ratingStyle, null);
        if (cursor != null) {
          while (cursor.moveToNext()) {
            long styleId = cursor.getLong(0);
            float rating = cursor.getFloat(1);
            wineStyleRatings.put(styleId, rating);
          }
          cursor.close();
        }
      } catch (Exception ignore) {
      } finally {
        if (cursor != null) cursor.close();
      }

      // Average rating per region of the user's rated wines
      String queryRegion = " from USER_VINTAGE UV "
        + " JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName
        + " JOIN VINTAGE b ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = b." + VintageDao.Properties.Id.columnName
        + " JOIN WINE c ON b." + VintageDao.Properties.Wine_id.columnName + " = c." + WineDao.Properties.Id.columnName
        + " JOIN REGION d ON c." + WineDao.Properties.Region_id.columnName + " = d." + RegionDao.Properties.Id.columnName
        + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId();
      // Same averaging as for styles, but grouped by the wine's region id.
      String ratingQueryRegion = "select d." + RegionDao.Properties.Id.columnName + ", AVG(RATING) "
        + queryRegion
        + " AND " + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL"
        + " AND " + UserVintageDao.Properties.Review_id.columnName + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName
        + " FROM REVIEW"
        + " WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 ) GROUP BY d." + RegionDao.Properties.Id.columnName;
      try {
        // Region averages go into regionRatings, keyed by region id.
        cursor = DatabaseHelper.getInstance().db.rawQuery(ratingQueryRegion, null);
        if (cursor != null) {
          while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            float rating = cursor.getFloat(1);
            regionRatings.put(id, rating);
          }
          cursor.close();
        }
      } catch (Exception ignore) {
      } finally {
        if (cursor != null) cursor.close();
      }

      // Average rating per country, taken from corrections, the wine's region, the winery's region or the light winery
      String queryCountry = " ( SELECT UV." + UserVintageDao.Properties.Local_id.columnName
        + ", IFNULL( C." + CorrectionsDao.Properties.Country.columnName
        + ", R." + RegionDao.Properties.Country.columnName
        + ") AS COUNTRY , UV." + UserVintageDao.Properties.Review_id.columnName
        + ", RV." + ReviewDao.Properties.Rating.columnName + " FROM USER_VINTAGE UV "
        + " JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName
        + " JOIN VINTAGE V "
        + " ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName
        + " JOIN WINE W "
        + " ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName
        + " LEFT JOIN REGION R "
        + " ON R." + RegionDao.Properties.Id.columnName + " = W." + WineDao.Properties.Region_id.columnName
        + " LEFT JOIN CORRECTIONS C "
        + " ON C." + CorrectionsDao.Properties.UserVintageId.columnName + " = UV." + UserVintageDao.Properties.Local_id.columnName
        + " AND C." + CorrectionsDao.Properties.Country.columnName + " != '' "
        + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()
        + " UNION "
        + " SELECT UV." + UserVintageDao.Properties.Local_id.columnName
        + ", R." + RegionDao.Properties.Country.columnName + ", UV."
        + UserVintageDao.Properties.Review_id.columnName + ", RV."
        + ReviewDao.Properties.Rating.columnName + " FROM USER_VINTAGE UV "
        + " JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV."
        + UserVintageDao.Properties.Review_id.columnName
        + " JOIN VINTAGE V "
        + " ON V." + VintageDao.Properties.Id.columnName + " = UV."
        + UserVintageDao.Properties.Vintage_id.columnName
        + " JOIN WINE W "
        + " ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName
        + " JOIN WINERY WR "
        + " ON WR." + WineryDao.Properties.Id.columnName + " = W." + WineDao.Properties.Winery_id.columnName
        + " LEFT JOIN REGION R "
        + " ON R." + RegionDao.Properties.Id.columnName + " = WR." + WineryDao.Properties.Region_id.columnName
        + " WHERE W." + WineDao.Properties.Region_id.columnName + " == '' "
        + " AND WR." + WineryDao.Properties.Region_id.columnName + " != '' "
        + " AND UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()
        + " UNION "
        + " SELECT UV." + UserVintageDao.Properties.Local_id.columnName + ", LW."
        + LightWineryDao.Properties.Country.columnName + ", UV."
        + UserVintageDao.Properties.Review_id.columnName + ", RV."
        + ReviewDao.Properties.Rating.columnName
        + " FROM USER_VINTAGE UV "
        + " JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName
        + " JOIN VINTAGE V "
        + " ON V." + VintageDao.Properties.Id.columnName + " = UV."
        + UserVintageDao.Properties.Vintage_id.columnName
        + " JOIN LIGHT_WINERY LW "
        + " ON LW." + LightWineryDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName
        + " WHERE UV." + UserVintageDao.Properties.User_id.columnName
        + " = " + CoreApplication.getUserId() + " ) ";
      // The outer query drops null or empty countries and 0.0-rated reviews, then averages per
      // country code.
      String ratingQueryCountry = "SELECT COUNTRY, AVG(RATING) FROM " + queryCountry
        + " WHERE COUNTRY IS NOT NULL AND COUNTRY <> '' "
        + " AND " + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL"
        + " AND " + UserVintageDao.Properties.Review_id.columnName + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName
        + " FROM REVIEW"
        + " WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 ) GROUP BY COUNTRY ";
      try {
        // Country averages are keyed by code, the same key getFacetAverage reads from a country
        // chip.
        cursor = DatabaseHelper.getInstance().db.rawQuery(ratingQueryCountry, null);
        if (cursor != null) {
          while (cursor.moveToNext()) {
            String code = cursor.getString(0);
            float rating = cursor.getFloat(1);
            countryRatings.put(code, rating);
          }
          cursor.close();
        }
      } catch (Exception ignore) {
      } finally {
        if (cursor != null) cursor.close();
      }

      // Average rating per grape, preferring the user's grape corrections
      String queryGrape = "SELECT " + GrapeDao.Properties.Id.columnName + ", AVG(RATING) FROM ("
        + "SELECT UV." + UserVintageDao.Properties.Local_id.columnName + ", "
        + "CASE WHEN GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " IS NOT NULL THEN GC." + GrapeDao.Properties.Name.columnName
        + " ELSE G." + GrapeDao.Properties.Name.columnName + " END AS NAME, "
        + "CASE WHEN GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " IS NOT NULL THEN GC." + GrapeDao.Properties.Id.columnName
        + " ELSE G." + GrapeDao.Properties.Id.columnName + " END AS ID, "
        + "REV." + ReviewDao.Properties.Rating.columnName
        + " FROM USER_VINTAGE UV "
        + "JOIN VINTAGE V ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = V." + VintageDao.Properties.Id.columnName
        + " JOIN REVIEW REV ON UV." + UserVintageDao.Properties.Review_id.columnName + " = REV." + ReviewDao.Properties.Local_id.columnName
        + " AND REV." + ReviewDao.Properties.Rating.columnName + " != 0.0"
        + " JOIN WINE W ON V." + VintageDao.Properties.Wine_id.columnName + " = W." + WineDao.Properties.Id.columnName
        + " LEFT JOIN GRAPE_TO_WINE GTW ON W." + WineDao.Properties.Id.columnName + " = GTW." + GrapeToWineDao.Properties.WineId.columnName
        + " LEFT JOIN GRAPE G ON G." + GrapeDao.Properties.Id.columnName + " = GTW." + GrapeToWineDao.Properties.GrapeId.columnName
        + " LEFT JOIN GRAPE_TO_CORRECTIONS GTC ON GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " = UV." + UserVintageDao.Properties.Local_id.columnName
        + " LEFT JOIN GRAPE GC ON GC." + GrapeDao.Properties.Id.columnName + " = GTC." + GrapeToCorrectionsDao.Properties.GrapeId.columnName
        + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId() + " ) WHERE " + GrapeDao.Properties.Id.columnName + " IS NOT NULL"
        + " GROUP BY " + GrapeDao.Properties.Id.columnName;
      try {
        // Grape averages are keyed by grape id, matching getFacetAverage's grape lookup.
        cursor = DatabaseHelper.getInstance().db.rawQuery(queryGrape, null);
        if (cursor != null) {
          while (cursor.moveToNext()) {
            Long id = cursor.getLong(0);
            Float rating = cursor.getFloat(1);
            grapeRatings.put(id, rating);
          }
          cursor.close();
        }
      } catch (Exception ignore) {
      } finally {
        if (cursor != null) cursor.close();
      }

      // The category list must be filled before the adapter is created, since getCount and getItem
      // read it.
      filterTypes.addAll(GarvoDexSearchUtils.filterPairingTypes(mainFilter, merchantId != 0));
      // Price and rating are the explore header's own tabs; this screen has no page for them.
      filterTypes.removeAll(java.util.Arrays.asList(FilterCategory.PRICE, FilterCategory.RATING));

      tabLayout = (TabLayout) findViewById(R.id.filter_buttons);
      viewPager = (WrappingViewPager) findViewById(R.id.wrapping_view_pager);
      viewPager.setAnimationDuration(250L);
      // setupWithViewPager then makes one tab per page, titled through getPageTitle.
      pagerAdapter = new FilterPagerAdapter(getSupportFragmentManager(), this);
      viewPager.setAdapter(pagerAdapter);
      tabLayout.setupWithViewPager(viewPager);
      for (int i = 0; i < tabLayout.getTabCount(); i++) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        // The custom layout must be set before updateTabBadge runs, because that method looks up
        // the badge view inside it.
        tab.setCustomView(R.layout.filter_tab_item2);

        // Stays -1 only for a category missing from the switch below.
        int icon = -1;
        int selected = getSelectedNumberOfItems(pagerAdapter.getFilterType(i));
        boolean enabled = isTabEnabled(i);
        updateTabBadge(selected, enabled, tab);

        switch (pagerAdapter.getFilterType(i)) {
          case TYPE:
            icon = com.soltator.views.R.drawable.filter_type;
            break;
          case COUNTRY:
            icon = com.soltator.views.R.drawable.filter_country;
            break;
          case GRAPE:
            icon = com.soltator.views.R.drawable.filter_grape;
            break;
          case STYLE:
            icon = com.soltator.views.R.drawable.filter_style;
            break;
          case TASTE:
            icon = com.soltator.views.R.drawable.filter_taste;
            break;
          case REGION:
            icon = com.soltator.views.R.drawable.filter_region;
            break;
          case BOTTLE_SIZE:
            icon = com.soltator.views.R.drawable.filter_bottle_size;
            break;
          case MERCHANT:
            icon = com.soltator.views.R.drawable.filter_merchant;
            break;
          case SPECIAL:
            icon = com.soltator.views.R.drawable.filter_special;
            break;
          case VINTAGE:
            icon = com.soltator.views.R.drawable.filter_vintage;
            break;
          case PAIRING:
            icon = com.soltator.views.R.drawable.filter_pairing;
            break;
        }
        tab.setIcon(icon);
      }

      // The requested category must be one of filterTypes for its tab to be found and selected.
      selectedFilterType = (FilterCategory) getIntent().getSerializableExtra("ARG_SELECTED_FILTER_TYPE");
      if (selectedFilterType != null) {
        tabLayout.getTabAt(filterTypes.indexOf(selectedFilterType)).select();
      }

      // Hides the keyboard on any page scroll or selection so it does not stay over a different
      // page.
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrollStateChanged(int state) {
          // Badges are refreshed when scrolling settles or while it is settling, not during a drag.
          if ((state == ViewPager.SCROLL_STATE_SETTLING) || (state == ViewPager.SCROLL_STATE_IDLE)) {
            updateTabBadges(tabLayout);
          }
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          onListScrolled();
        }

        @Override public void onPageSelected(int position) {
          onListScrolled();
        }
      });

      // On entry the pager slides down from the top after a 250 ms delay, and then the footer
      // fades in. ORDERING_SEQUENTIAL makes the fade wait for the slide.
      Slide slide = new Slide(Gravity.TOP);
      slide.addTarget(viewPager)
        .setInterpolator(new AccelerateInterpolator())
        .setDuration(250L)
        .setStartDelay(250L);

      Fade fade = new Fade(Fade.IN);
      fade.addTarget(footer)
        .setInterpolator(new AccelerateInterpolator())
        .setDuration(250L);

      TransitionSet ts = new TransitionSet();
      ts.addTransition(slide);
      ts.addTransition(fade);
      ts.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
      getWindow().setEnterTransition(ts);

      final Transition sharedEnter = getWindow().getSharedElementEnterTransition();
      // After the first shared-element transition ends, the listener removes itself. It drops the
      // slide's delay and delays the shared element by 250 ms instead, which changes the order for
      // later runs of these transitions.
      sharedEnter.addListener(new TransitionListenerAdapter() {
        @Override public void onTransitionEnd(Transition transition) {
          sharedEnter.removeListener(this);
          slide.setStartDelay(0L);
          sharedEnter.setStartDelay(250L);
        }
      });
    } else {
      // No extras means no search to edit, so the screen closes straight away.
      supportFinishAfterTransition();
    }
  }

  /**
   * Runs only while registered, between onResume and onPause, and refreshes the badges and the
   * clear-all button after the search changes.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ExploreUtils.ExploreSearchParams event) {
    updateTabBadges(tabLayout);
    updateClearButton();
  }

  @Override public void onPause() {
    // Unregistering here pairs with the registration in onResume, so events are handled only while
    // the screen is in the foreground.
    EventBus.getDefault().unregister(this);
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    // Registering also delivers the last sticky FacetFilter, so the facets are brought up to date
    // on every resume.
    EventBus.getDefault().register(this);
  }

  @Override public boolean shouldColorFilters() {
    return colorFilters;
  }

  /**
   * Appends one chip per bottle volume; a null list adds nothing.
   */
  public final void addVolumeItems(List<FilterItem> items, FilterCategory type, List<Volume> volumes) {
    if (volumes != null) {
      for (Volume volume : volumes) {
        items.add(new FilterItem(TYPE_CHIP, type, volume, volume.getName()));
      }
    }
  }

  /**
   * A cached entry is returned even if its value is null. Otherwise a selected-context lookup
   * returns null, and any other lookup searches the global facets.
   */
  @Override public Facet getFacet(FilterCategory type, boolean selected) {
    if (facetsByType.containsKey(type)) {
      return facetsByType.get(type);
    }
    return selected ? null : FilterUtils.findFacet(type, facets);
  }

  /**
   * Appends a chip for each country, each carrying its code.
   */
  public final void addCountryItems(List<FilterItem> items, FilterCategory type, List<Country> countries) {
    if (countries != null) {
      for (Country country : countries) {
        items.add(createCountryItem(country, type));
      }
    }
  }

  /**
   * A null list adds nothing, not even the header. A non-empty title adds a header before the
   * chips. Each food chip gets normal and white icons looked up by the food's id.
   */
  public final void addFoodItems(List<FilterItem> items, FilterCategory type, List<Food> foods, String
    title) {
    if (foods != null) {
      if (!TextUtils.isEmpty(title)) {
        items.add(new FilterItem(TYPE_HEADER, type, null, title));
      }
      for (Food food : foods) {
        FilterItem item = new FilterItem(TYPE_CHIP, type, food, food.getName());
        item.iconRes = ViewUtils.getFoodDrawableVector20(food.getId());
        item.whiteIconRes = ViewUtils.getFoodDrawableWhite20(food.getId());
        items.add(item);
      }
    }
  }

  /**
   * As with foods, a header appears only for a non-null list with a non-empty title, and it
   * carries the given drawable.
   */
  public final void addGrapeItems(List<FilterItem> items, FilterCategory type, List<Grape> grapes, String title, Drawable drawable) {
    if (grapes != null) {
      if (!TextUtils.isEmpty(title)) {
        FilterItem item = new FilterItem(TYPE_HEADER, type, null, title);
        item.drawable = drawable;
        items.add(item);
      }
      for (Grape grape : grapes) {
        items.add(new FilterItem(TYPE_CHIP, type, grape, grape.getName()));
      }
    }
  }

  /**
   * Stores the facets and their ready flag; nothing else happens until the flag is true. Facets
   * are cached only for facet-supported categories with no selection in the search, so a category
   * with a selection keeps its earlier entry. The shown fragment is refreshed unless it is in
   * faceted search, and the badges are updated.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(FacetFilter filter) {
    facets = filter.facets;
    facetsReady = filter.flag;
    if (!facetsReady) return;
    for (FilterCategory type : filterTypes) {
      if (FilterUtils.hasFacetSupport(type) && !FilterUtils.hasSelection(type, search)) {
        facetsByType.put(type, FilterUtils.findFacet(type, facets));
      }
    }
    if (pagerAdapter.currentFragment != null
      && !pagerAdapter.currentFragment.isFacetedSearch()) {
      if (pagerAdapter.currentFragment != null) {
        pagerAdapter.currentFragment.refreshResults();
      }
    }
    updateTabBadges(tabLayout);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(IntHolder intHolder) {
    // Reads the int stored in the holder's position field as the result count.
    resultCount = intHolder.position;
  }

  /**
   * A single row in a filter list. value holds the entity, a year, or for a show-all row the
   * hidden chips. code is set for country chips and for country headers in the STYLE and REGION
   * lists.
   */
  public static class FilterItem {
    public final long id;
    public int layoutRes;
    public FilterCategory type;
    public Object value;
    public String title;
    public String code;
    public Integer iconRes;
    public Integer whiteIconRes;
    public Drawable drawable;

    public FilterItem(int itemType, FilterCategory type, Object value, String title) {
      // Ids are random, not sequential, and are not checked against other items.
      this.id = random.nextLong();
      // The kind of row picks the layout; an unrecognised kind leaves layoutRes at 0.
      switch (itemType) {
        case TYPE_SEARCH:
          layoutRes = R.layout.filter_search_item;
          break;
        case TYPE_HEADER:
          layoutRes = R.layout.filter_header_item;
          break;
        case TYPE_CHIP:
          layoutRes = R.layout.filter_chip_item;
          break;
        case TYPE_SHOW_ALL:
          layoutRes = R.layout.filter_show_all_item;
          break;
        case TYPE_NOT_FOUND:
          layoutRes = R.layout.filter_no_wines_made_the_cut_item;
          break;
      }
      this.type = type;
      this.value = value;
      this.title = title;
    }
  }

  /**
   * Inner class, so it reads the activity's filterTypes, merchantId, exploreRequestModel and
   * selectedPage directly.
   */
  public class FilterPagerAdapter extends FragmentPagerAdapter {
    public FilterTypeFragment currentFragment;
    public final Context context;

    public FilterPagerAdapter(FragmentManager fm, Context context) {
      super(fm);
      this.context = context;
    }

    /**
     * Creates a new fragment through getItem just to read the filter_type argument stored in it.
     */
    public final FilterCategory getFilterType(int position) {
      return (FilterCategory) getItem(position).getArguments().getSerializable("filter_type");
    }

    /**
     * Creates the page's fragment from its category. TASTE also gets the merchant id, MERCHANT and
     * SPECIAL use their own fragments, and every other category gets a FilterTypeFragment with the
     * explore request model. The return type means all of them must extend FilterTypeFragment.
     */
    @Override public FilterTypeFragment getItem(int position) {
      switch (filterTypes.get(position)) {
        case TASTE: {
          Bundle args = new Bundle();
          args.putSerializable("filter_type", filterTypes.get(position));
          args.putLong("merchant_id", merchantId);
          TasteFragment fragment = new TasteFragment();
          fragment.setArguments(args);
          return fragment;
        }
        case MERCHANT: {
          Bundle args = new Bundle();
          args.putSerializable("filter_type", FilterCategory.MERCHANT);
          FilterMerchantFragment fragment = new FilterMerchantFragment();
          fragment.setArguments(args);
          return fragment;
        }
        case SPECIAL: {
          Bundle args = new Bundle();
          args.putSerializable("filter_type", filterTypes.get(position));
          FilterSpecialFragment fragment = new FilterSpecialFragment();
          fragment.setArguments(args);
          return fragment;
        }
        default: {
          Bundle args = new Bundle();
          args.putSerializable("filter_type", filterTypes.get(position));
          args.putSerializable("explore request model", exploreRequestModel);
          FilterTypeFragment fragment = new FilterTypeFragment();
          fragment.setArguments(args);
          return fragment;
        }
      }
    }

    @Override public int getCount() {
      return filterTypes.size();
    }

    /**
     * The tab title is the string resource ExploreUtils gives for the page's category.
     */
    @Override public CharSequence getPageTitle(int position) {
      return context.getString(ExploreUtils.getFilterTitleRes(getFilterType(position)));
    }

    /**
     * Records the shown fragment. When the page index changes, facet counts are turned off and the
     * results refreshed. The superclass call is posted to the pager's queue, so it runs after the
     * current pass instead of inside it.
     */
    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
      currentFragment = (FilterTypeFragment) object;
      if (selectedPage != position) {
        selectedPage = position;
        if (pagerAdapter.currentFragment != null) {
          pagerAdapter.currentFragment.showFacetCounts = false;
        }
        if (pagerAdapter.currentFragment != null) {
          pagerAdapter.currentFragment.refreshResults();
        }
      }
      viewPager.post(() -> FilterPagerAdapter.super.setPrimaryItem(container, position, object));
    }
  }
}
