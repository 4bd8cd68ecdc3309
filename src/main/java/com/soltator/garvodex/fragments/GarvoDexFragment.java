/*
 * Shows the wine explorer screen: a RecyclerView fed by a FilterSectionAdapter, a filter-tabs bar
 * pinned over the list while scrolling, and recent searches reloaded from the local database on
 * each resume. onCreate registers on the default EventBus and adds a country preference listener.
 * onCreateView builds the adapter that the handlers and the listener dereference, and onDestroy
 * removes both registrations. The preference listener sets needsRefresh on a country change, and
 * the NameHolder handler consumes it to rerun the ship-to header. Static helpers turn a saved
 * GarvoDexSearch into a results screen or into label text.
 */
package com.soltator.garvodex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearchDao;
import com.soltator.garvodex.R;
import com.soltator.workers.LoadPriceRangeWorker;

import app.feed.AnalyticsScreen;
import app.feed.ExploreResultsIntentBuilder;
import app.feed.ShipToController;

import app.filter.FilterCallbacks;
import app.filter.FilterSectionAdapter;

import app.model2.NameHolder;
import app.model2.PriceRangeFilter;
import app.model2.ZipCodeUpdatedEvent;

import app.ui.wine.WineTypeUtils;

import filter.binders.BasicFilterBinder;
import filter.binders.RecentSearchesAdapter;
import filter.binders.ShowAllAdapter;
import filter.binders.YearHeaderAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;

import popular.PopularSearchItem;

import explorer.GarvoDexSearchUtils;

public class GarvoDexFragment extends Fragment {
    /**
     * Kept in a field so onDestroy can unregister the same instance. SharedPreferences holds its
     * listeners only weakly, so this reference is also what keeps the listener alive.
     */
    public CountryPrefListener preferenceListener;
    /**
     * Null until onCreateView runs. onResume and the popup handlers dereference it directly, so
     * they rely on the view having been created first.
     */
    public FilterSectionAdapter adapter;
    /**
     * Hidden on creation and shown only by the scroll listener. It is also the anchor view for the
     * price-range popup.
     */
    public View filterTabs;
    public RecyclerView recyclerView;
    /**
     * Rerun on resume, on every ZipCodeUpdatedEvent, and on the first NameHolder event after a
     * country change. Each call uses the same top padding dimension.
     */
    public ShipToController topPaddingApplier = new ShipToController();
    /**
     * Null until an OpenPriceRangeEvent arrives, and each such event replaces it with a new popup.
     * The relayout and country-change paths check it for null first.
     */
    public BasicFilterBinder.FilterPopup filterPopup;
    public View rootView;
    /**
     * Set only by the country preference listener and cleared by the NameHolder handler. A country
     * change therefore causes exactly one extra ship-to refresh, on the next NameHolder event.
     */
    public boolean needsRefresh;

    /**
     * Copies every filter of the saved search, plus the search itself and its currency, into an
     * ExploreResultsIntentBuilder and opens the results. FLAG_ACTIVITY_NEW_TASK lets the results
     * open even when context is not an Activity.
     */
    public static void startSearch(Context context, GarvoDexSearch search) {
        final ArrayList<Long> styles = search.getWine_style_ids();
        final ArrayList<Long> regionIds = search.getRegion_ids();
        final ArrayList<Long> bottleSizeIds = search.getBottle_size_ids();
        final ArrayList<WineType> wineTypes = search.getWine_types();
        final ArrayList<String> countries = search.getCountry_codes();
        final ArrayList<Long> grapes = search.getGrape_ids();
        final ArrayList<Long> foodPairings = search.getFood_pairing_ids();
        final Float minRating = search.getAverage_rating();
        final ArrayList<Integer> years = search.getWine_years();
        final Boolean wsa = search.getWsa();
        final Integer wsaYear = search.getWsa_year();
        final Boolean natural = search.getNatural();
        final Float priceRange_min = search.getPrice_range_minimum();
        final Float priceRange_max = search.getPrice_range_maximum();

        final ExploreResultsIntentBuilder intentBuilder = new ExploreResultsIntentBuilder(context);
        intentBuilder.styleIds = styles;
        intentBuilder.wineTypes = wineTypes;
        intentBuilder.countries = countries;
        intentBuilder.grapeIds = grapes;
        intentBuilder.foodIds = foodPairings;
        intentBuilder.regionIds = regionIds;
        intentBuilder.bottleSizeIds = bottleSizeIds;
        intentBuilder.minRating = minRating;
        intentBuilder.wineYears = years;
        intentBuilder.wsa = wsa;
        intentBuilder.wsaYear = wsaYear;
        intentBuilder.natural = natural;
        intentBuilder.priceMin = priceRange_min;
        intentBuilder.priceMax = priceRange_max;
        intentBuilder.garvoDexSearch = search;
        intentBuilder.currency = search.getCurrency();
        intentBuilder.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        intentBuilder.openResults();
    }

    /**
     * Builds text of the form "<min> - <max>, <rating>+". The view is hidden first and shown only
     * when both price bounds or a rating exist. With a rating of 4.0 and no prices, the text is
     * just "4.0+".
     */
    public static void showPriceAndRating(TextView priceRatingView, GarvoDexSearch search, Currency currency) {
        priceRatingView.setVisibility(View.GONE);

        final StringBuilder priceAndRatingString = new StringBuilder();
        Float priceRangeMin = search.getPrice_range_minimum();
        Float priceRangeMax = search.getPrice_range_maximum();
        Float rating = search.getAverage_rating();
        // A range needs both bounds, so a search with only a minimum contributes no price text.
        if (priceRangeMin != null && priceRangeMax != null) {
            // Fallback on user's default country if the search doesn't contain a valid currency
            String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");

            // A passed currency wins. Otherwise the currency of the country stored under
            // pref_key_country is used, defaulting to "us".
            if (currency == null || TextUtils.isEmpty(currency.getCurrencyCode())) {
                currency = Currency.getInstance(new Locale("", countryCode));
            }
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(CoreApplication.locale);
            if (currency != null) {
                currencyFormat.setCurrency(currency);
            }
            // Negative bounds display as zero: a stored minimum of -5 is shown as a price of 0.
            priceRangeMin = Math.max(0f, priceRangeMin);
            priceRangeMax = Math.max(0f, priceRangeMax);

            priceAndRatingString.append(GarvoDexSearchUtils.formatPrice(priceRangeMin, currency, CoreApplication.locale, GarvoDexSearchUtils.getDefaultPriceRange()));
            priceAndRatingString.append(" - ");
            priceAndRatingString.append(GarvoDexSearchUtils.formatPrice(priceRangeMax, currency, CoreApplication.locale, GarvoDexSearchUtils.getDefaultPriceRange()));
        }

        if (rating != null) {
            // The ", " separator is added only when price text comes before it.
            if (priceAndRatingString.length() > 0) {
                priceAndRatingString.append(", ");
            }
            // The Float is appended with its default toString, so 3.5 shows as "3.5+".
            priceAndRatingString.append(search.getAverage_rating());
            priceAndRatingString.append("+");
        }

        // Matches the two conditions above, so the view stays GONE whenever the builder is empty.
        if ((priceRangeMin != null && priceRangeMax != null) || rating != null) {
            priceRatingView.setVisibility(View.VISIBLE);
            priceRatingView.setText(priceAndRatingString.toString());
        }
    }

    /**
     * Writes the search's wine type names, joined by ", ", into view; v only supplies the Context
     * for string lookups. A null or empty list shows the all_wine_types string instead.
     */
    public static void showWineTypes(View v, TextView view, GarvoDexSearch search) {
        final ArrayList<WineType> wineTypes = search.getWine_types();
        if (wineTypes == null || wineTypes.isEmpty()) {
            view.setText(v.getContext().getString(R.string.all_wine_types));
        } else {
            final StringBuilder typesString = new StringBuilder();
            for (WineType type : wineTypes) {
                typesString.append(WineTypeUtils.getWineTypeName(type, v.getContext()));
                typesString.append(", ");
            }
            final String value = typesString.toString();
            // Drops the trailing ", " left by the loop: for two types the builder holds "A, B, "
            // and the substring keeps "A, B". The list is non-empty here, so the string always has
            // at least those two characters.
            view.setText(value.substring(0, value.length() - 2));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the @Subscribe handlers below. onDestroy unregisters, so the subscription
        // lasts for the whole fragment lifetime rather than only while the view exists.
        EventBus.getDefault().register(this);

        setHasOptionsMenu(true);

        preferenceListener = new CountryPrefListener();
        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);

        /* Load price range */
        LoadPriceRangeWorker.enqueueLoad(false);

        GarvoDexSearchUtils.trimSearchHistory(100);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wine_explorer_fragment, container, false);
        filterTabs = rootView.findViewById(R.id.filter_tabs);
        // Starts hidden; from here on its visibility is driven entirely by the scroll listener
        // below.
        filterTabs.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // On every scroll, the tabs are shown only while the item at adapter position 1 has
        // reached the top. Every other state falls through to hiding them.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    final View childView = layoutManager.findViewByPosition(1);

                    // Pin the filter tabs once the item at position 1 has scrolled past the top
                    if (firstVisiblePos >= 1 && childView != null && childView.getTop() <= 0) {
                        filterTabs.setVisibility(View.VISIBLE);
                        // Let H be more_filter_height plus
                        // minimum_height_to_keep_filter_tabs_visible. While position 1's bottom
                        // edge is above H, the tabs move to bottom minus H and slide up with the
                        // item: with H = 120 and a bottom of 80, Y becomes -40. Otherwise they sit
                        // at Y = 0.
                        if (childView.getBottom() < (int) getResources().getDimension(R.dimen.more_filter_height)
                                + (int) getResources().getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible)) {
                            filterTabs.setY(childView.getBottom() - ((int) getResources().getDimension(R.dimen.more_filter_height)
                                    + (int) getResources().getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible)));
                        } else {
                            filterTabs.setY(0);
                        }
                        // Returning here skips the hide call below.
                        return;
                    }
                }
                // Reached when the layout manager is not a LinearLayoutManager, when position 1 is
                // not laid out, or when that item is still below the top.
                filterTabs.setVisibility(View.GONE);
            }
        });

        // The event handlers and the preference listener reach the filter binders through this
        // adapter, so it must exist before they run.
        adapter = new FilterSectionAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreate. Removing the preference listener here, before
        // super.onDestroy, stops country changes from reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (preferenceListener != null) {
            CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PriceRangeFilter event) {
        if (adapter != null) {
            if (adapter.recentSearches != null) {
                adapter.recentSearches.notifyDataSetChanged();
            }
            if (adapter.popularSearchBinder != null) {
                PopularSearchItem.updateItems(adapter.popularSearchBinder.searches);
                adapter.popularSearchBinder.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume with the explorer's top padding, so the ship-to header reflects
        // the current state.
        float popularTopPadding = getResources().getDimension(R.dimen.wine_explorer_recycler_view_top_padding);
        topPaddingApplier.showShipTo(AnalyticsScreen.WINE_EXPLORER, getActivity(), recyclerView, rootView, popularTopPadding);

        // Show the two most recent searches
        final FilterSectionAdapter sectionAdapter = adapter;
        // Rows come newest first by created_at, capped at two. When the table is empty nothing
        // changes, so any recent searches shown before remain.
        final QueryBuilder<GarvoDexSearch> queryBuilder = DatabaseHelper.getGarvoDexSearchDao2().queryBuilder();
        queryBuilder.orderDesc(GarvoDexSearchDao.Properties.Created_at);
        queryBuilder.limit(2);
        final List<GarvoDexSearch> searches = queryBuilder.list();
        if (searches != null && !searches.isEmpty()) {
            final YearHeaderAdapter headerAdapter = sectionAdapter.headerBinder;
            final Integer recentSearchesTitle = R.string.recent_searches;
            // The header list is checked first, so repeated resumes add the recent_searches title
            // only once.
            if (!headerAdapter.years.contains(recentSearchesTitle)) {
                headerAdapter.years.add(recentSearchesTitle);
            }
            // The recent-search and show-all binders are created lazily, once, and registered in
            // the adapter's sections map. Later resumes reuse them.
            if (sectionAdapter.recentSearches == null) {
                final RecentSearchesAdapter recentSearchesAdapter = sectionAdapter.recentSearches =
                        new RecentSearchesAdapter(sectionAdapter, sectionAdapter.activity, new FilterCallbacks(sectionAdapter));
                sectionAdapter.sections.put(FilterSectionAdapter.Section.RECENT_SEARCH, recentSearchesAdapter);
            }
            final RecentSearchesAdapter recentSearches = sectionAdapter.recentSearches;
            // Clearing before addAll replaces the contents, so two resumes still show two rows,
            // not four.
            recentSearches.searches.clear();
            recentSearches.searches.addAll(searches);
            recentSearches.notifyDataSetChanged();
            if (sectionAdapter.sectionBinder == null) {
                final ShowAllAdapter showAllAdapter = sectionAdapter.sectionBinder = new ShowAllAdapter(sectionAdapter);
                sectionAdapter.sections.put(FilterSectionAdapter.Section.SHOW_ALL, showAllAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasicFilterBinder.OpenPriceRangeEvent openPriceRange) {
        // Creates a new popup anchored to filterTabs that shares basicFilterBinder's filter state,
        // laid out at index 0. It replaces any popup from an earlier event.
        filterPopup = new BasicFilterBinder.FilterPopup(getActivity(), filterTabs, adapter.basicFilterBinder.filterState);
        filterPopup.layout(getActivity(), 0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasicFilterBinder.RelayoutPopupEvent relayoutPopupEvent) {
        // The fragment's popup and the binder's own popup are both relaid out at the event's
        // selected index, each only if it exists.
        if (filterPopup != null) {
            filterPopup.layout(getActivity(), relayoutPopupEvent.selectedIndex, false);
        }
        if (adapter.basicFilterBinder.popup != null) {
            adapter.basicFilterBinder.popup.layout(getActivity(), relayoutPopupEvent.selectedIndex, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder nameHolder){
        // Ignored unless the country changed since the last refresh. Clearing the flag makes later
        // NameHolder events do nothing until the country changes again.
        if (needsRefresh){
            float popularTopPadding = getResources().getDimension(R.dimen.wine_explorer_recycler_view_top_padding);
            topPaddingApplier.showShipTo(AnalyticsScreen.WINE_EXPLORER, getActivity(), recyclerView, rootView, popularTopPadding);
            needsRefresh = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZipCodeUpdatedEvent zipCodeUpdatedEvent) {
        // Unlike the NameHolder handler, every zip code update refreshes the ship-to header.
        float popularTopPadding = getResources().getDimension(R.dimen.wine_explorer_recycler_view_top_padding);
        topPaddingApplier.showShipTo(AnalyticsScreen.WINE_EXPLORER, getActivity(), recyclerView, rootView, popularTopPadding);
    }

    /**
     * An inner class, so it reads and writes the fragment's needsRefresh, filterPopup and adapter
     * directly.
     */
    public class CountryPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            try {

                // Only the country key triggers a reaction. It is the same key that
                // showPriceAndRating falls back to for a currency.
                if ("pref_key_country".equals(key)) {
                    needsRefresh = true;
                    if (null != filterPopup) {
                        // The relayout keeps the popup's current selected index.
                        filterPopup.layout(getActivity(), filterPopup.selectedIndex, false);
                    }
                    // The binder's popup is relaid out at filterPopup's index, so it is refreshed
                    // only when the fragment's popup also exists.
                    if (null != adapter.basicFilterBinder.popup && null != filterPopup){
                        adapter.basicFilterBinder.popup.layout(getActivity(), filterPopup.selectedIndex, false);
                    }
                }
            } catch (Exception e) {
                // Any exception from the relayouts is logged here instead of escaping the
                // preference callback, for example when adapter is read before onCreateView has
                // set it.
                CoreApplication.instance.logException(e);
            }
        }
    }
}
