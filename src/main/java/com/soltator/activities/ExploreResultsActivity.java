/*
 * Shows a paged list of wine search results whose filters live entirely in this activity's own
 * Intent extras. A deep link is first turned into those extras. Filter taps, batch filter changes,
 * price changes and filter-screen events all rewrite the extras and then call reloadResults.
 * reloadResults empties the adapter, resets paging and starts page 0 on a background thread, so
 * the extras must be complete before it runs. EventBus handlers on the main thread fill in per-row
 * deals and reviews as background jobs report back. When a merchant id or SEO key is present, the
 * merchant is fetched over REST and its name replaces every title.
 */
package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.models.ExploreResultsSortData;
import com.soltator.models.PairF;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.FilterTabLayout;
import com.soltator.views.PagingScrollHelper;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendSignalWorker;

import app.feed.AnalyticsScreen;
import app.feed.ExploreUtils;
import app.feed.ImageUrlHelper;
import app.feed.MerchantStore;
import app.jobs.FetchCommunityReviewsJob;
import app.jobs.VintagePriceCheckJob;
import app.model2.CheckoutPriceHolder;
import app.model2.FacetFilter;
import app.model2.FindWinesEvent;
import app.model2.IdTitleHolder;
import app.model2.LongHolder;
import app.model2.ReviewsPage;
import app.listeners2.ExploreAppBarOffsetListener;
import app.listeners2.ExploreSearchTask;
import app.ui.wine.WineTypeUtils;
import app.explore.FilterCategory;
import app.explore.SuggestionType;
import app.search.FilterItem;
import app.search.SearchParams;
import app.wine.list.FilterTabListener;
import app.wine.list.SearchFilterAdapter;
import app.garvodex.filter.GarvoDexFilter;
import app.analytics2.WineSearchTracker;
import app.dispatch.ActionRunnable;
import app.dispatch2.DispatchTask;
import app.network2.SessionManager;
import adapters.ExploreResultsAdapter;
import analytics.Analytics;
import soltator.database.DatabaseHelper;
import decorations.SpacingDecoration;
import explorer.GarvoDexSearchUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import androidx.core.app.ActivityOptionsCompat;
import androidx.collection.LongSparseArray;
import androidx.core.view.ViewCompat;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Screen that owns the result list and answers its own adapter's callbacks: paging requests, price
 * slider changes, filter item taps and filter tab badge counts. Most state is kept as Intent
 * extras rather than fields, so a reload always reads the current filters from getIntent().
 */
public class ExploreResultsActivity extends BaseShoppingCartIconFragmentActivity implements PagingScrollHelper.Callbacks, GarvoDexFilter.PriceChangeListener, SearchFilterAdapter.FilterListener, FilterTabListener, FilterTabLayout.IHelper {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set only in onCreate from the "offer" extra. When true, the adapter shows checkout prices
     * and selection mode, reportVisibleDeals queues price checks instead of review fetches, and
     * updateHeader forces the offers title.
     */
    public boolean offerOnly;
    public ExploreResultsAdapter adapter;
    /**
     * This class only reads it: its priceRange is copied into the search in onClick, and it is
     * passed to the filter screen. It stays null unless something outside this class assigns it.
     */
    public SearchParams exploreRequest;
    public PagingScrollHelper pagingHelper;
    public RecyclerView recyclerView;
    /**
     * Saved as the inverse "app_bar_collapsed" flag in onSaveInstanceState and restored in
     * onCreate.
     */
    public boolean appBarExpanded = true;
    /**
     * Null means no merchant filter. It is filled from the "merchant_id" extra in onCreate and
     * reloadResults, or from the REST reply when only an SEO key was known, and it is copied into
     * adapter.merchantId each time.
     */
    public Long merchantId;
    public Merchant merchant;
    /**
     * Merchant id as text, or else the SEO name. It is non-null exactly when the screen is in
     * merchant mode, which makes setTitleText show the merchant name and triggers the REST fetch
     * in onCreate. It is set only in onCreate.
     */
    public String merchantKey;
    /**
     * Cleared at the start of every page load. onResume posts it as a sticky FacetFilter when it
     * is non-null and no sticky one exists yet.
     */
    public Facets facets;
    public Long facetMerchantId;
    /**
     * Thread running the current ExploreSearchTask. loadNextPage and onDestroy join it before
     * going on.
     */
    public Thread loadThread;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public ImageView filterImage;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * Sort field and direction, read from the deep link in parseDeepLink and turned into the
     * adapter's sortData in onCreate. Both stay null for intents without a URI.
     */
    public String sortBy;
    public String sortOrder;
    /**
     * Filter tab to open on first creation. It takes priority over the three open*Filter flags.
     */
    public FilterCategory selectedFilterType;
    /**
     * Shown in the plural subtitle, sent with filter analytics and handed to the filter screen as
     * ARG_RESULT_COUNT.
     */
    public int resultCount = 0;
    public boolean openPairingFilter;
    public boolean openSpecialFilter;
    public boolean openStyleFilter;
    /**
     * Keyed by StructureDimension name, e.g. "ACIDITY". It holds the range a structure filter had
     * when it was switched off, so switching it back on restores that range instead of leaving it
     * unset. It lives only in memory and is not saved with instance state.
     */
    public Map<String, PairF> structureValues = new HashMap<>();
    public String searchText;

    /**
     * Loads the merchant from the local database into the activity and the adapter header. The
     * empty title is replaced by setTitleText with the merchant's name whenever merchantKey is
     * set, so a merchant named "Cellar" ends up as the title "Cellar".
     */
    public static void loadMerchantInto(ExploreResultsActivity activity, Long merchantId) {
        Merchant merchantLoad = DatabaseHelper.getMerchantDao2().load(merchantId);
        activity.merchant = merchantLoad;
        activity.adapter.bindMerchantHeader(merchantLoad);
        activity.setTitleText("");
    }

    /**
     * Copies the price bounds only when the current intent has them. The defaults passed to
     * getFloatExtra are never returned, because hasExtra is checked first.
     */
    public final void copyPriceExtras(Intent intent) {
        if (getIntent().hasExtra("price_min")) {
            intent.putExtra("price_min", getIntent().getFloatExtra("price_min", 0.0f));
        }
        if (getIntent().hasExtra("price_max")) {
            intent.putExtra("price_max", getIntent().getFloatExtra("price_max", Float.MAX_VALUE));
        }
    }

    /**
     * Applies a filter item to an id list in place and returns that same list. exclusive means
     * "select": a value that is absent gets added. A non-exclusive item removes a value that is
     * present and marks the item selected, so callers record it in "previous_filters". Every other
     * case changes nothing. For example, data [3, 7] with value 7 and exclusive false becomes [3],
     * with item.selected true. Adding the same value twice is prevented by the contains check.
     */
    public final ArrayList<Long> toggleIdInList(Long value, ArrayList<Long> data, FilterItem item) {
        if (!item.exclusive || data.contains(value)) {
            if (!item.exclusive && data.contains(value)) {
                data.remove(value);
                item.selected = true;
            }
        } else {
            data.add(value);
        }
        return data;
    }

    /**
     * Runs when scrolling stops, for the inclusive range of visible positions. Position 0 is never
     * looked up, and rows with no vintage are skipped. Each call may queue at most one background
     * job per visible row, and only when that row has no cached result yet. Results return through
     * the EventBus handlers further down.
     */
    public final void reportVisibleDeals(int firstVisible, int lastVisible) {
        Vintage vintage;
        int i = firstVisible;
        while (i <= lastVisible) {
            if (i > 0) {
                if (i > 0 && (vintage = this.adapter.getVintageAtPosition(i)) != null) {
                    if (this.offerOnly) {
                        PriceAvailability availability = vintage.getPriceAvailability();
                        // In offer mode, a vintage without a market price of type xdo can have no
                        // deal. It is marked as such at once through onDealLoadFailedEvent instead
                        // of queuing a price check.
                        if (availability == null || availability.getMarketPrice() == null || !PriceAvailabilityType.xdo.equals(availability.getMarketPrice().getType())) {
                            onDealLoadFailedEvent(new LongHolder(vintage.getId()));
                        } else if (this.adapter.checkoutPriceCache.get(vintage.getId(), null) == null) {
                            jobManager.addJobInBackground(new VintagePriceCheckJob(vintage.getId()));
                        }
                    } else if (this.adapter.reviewCache.get(vintage.getId(), null) == null) {
                        // Outside offer mode, only page 1 of the community reviews is requested.
                        // onHelpfulCommunityReviewsLoadedEvent keeps just its first review.
                        jobManager.addJobInBackground(new FetchCommunityReviewsJob(vintage.getId(), 1));
                    }
                }
            }
            i++;
        }
    }

    /**
     * Stores the new upper bound in the intent so the next search reads it. The reload does not
     * ask the filter list to jump back to its top.
     */
    @Override
    public void onMaxPriceChanged(float price) {
        getIntent().putExtra("price_max", price);
        reloadResults(false);
    }

    /**
     * Only the query part of the result is ever read; the fixed prefix just makes the text a
     * parseable URI. Android's Uri.getQueryParameters encodes the name it is asked for before
     * comparing it with the raw query. A literal "[]" is therefore rewritten to "%5B%5D" so that
     * "ws[]=5" becomes "ws%5B%5D=5" and matches a lookup of "ws[]".
     */
    public final Uri buildExploreUri(String urlWithEscapedBrackets) throws UnsupportedEncodingException {
        return Uri.parse("https://www.wineapp.example/explore?" + urlWithEscapedBrackets.replace("[]", URLEncoder.encode("[]", "UTF-8")));
    }

    /**
     * Thrown by parseDeepLink for a non-merchant URI with an empty query. onCreate then opens
     * MainActivity with "show_tab" 2 instead of showing results.
     */
    public static class SearchRedirectException extends Exception {
    }

    /**
     * Treats a null list as empty, so the "exactly one selected" checks in updateHeader need no
     * separate null test.
     */
    public final int sizeOf(List<?> list) {
        return list != null ? list.size() : 0;
    }

    /**
     * Starts a search from scratch using the current extras. The order matters: rows are cleared,
     * and the merchant id is refreshed from the extras so a removed "merchant_id" drops the
     * merchant filter. Only then are the list scrolled up, the pager reset and page 0 started. The
     * header and the filter chips are rebuilt after the load has begun.
     */
    public final void reloadResults(boolean reloadToTopIfSmall) {
        // Locks the adapter, the same lock the scroll listener holds while it checks whether
        // vintages is empty.
        synchronized (this.adapter) {
            this.adapter.vintages.clear();
            this.adapter.notifyDataSetChanged();
        }
        Bundle args = getIntent().getExtras();
        if (args == null || !args.containsKey("merchant_id")) {
            this.merchantId = null;
        } else {
            this.merchantId = Long.valueOf(args.getLong("merchant_id", 0));
        }
        this.adapter.merchantId = this.merchantId;
        this.recyclerView.scrollToPosition(0);
        this.pagingHelper.reset();
        loadNextPage(0);
        updateHeader();
        // The adapter gets a fresh copy of the extras so its filter chips reflect the change just
        // made.
        this.adapter.arguments = getIntent().getExtras();
        SearchFilterAdapter filterAdapter = this.adapter.filterAdapter;
        if (filterAdapter != null) {
            // Any exception from rebuilding the filter items is swallowed, so a bad chip list
            // never stops the reload itself.
            try {
                filterAdapter.updateItems(this.adapter.buildFilterItems(), reloadToTopIfSmall);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Prepares an intent for the filter screen by copying each filter extra that is present, under
     * the same key. Keys that are absent stay absent rather than being written as null.
     */
    public void copyFilterExtras(Intent fragmentIntent) {
        fragmentIntent.setAction("soltator.web.app.filter");
        if (getIntent().hasExtra("styles")) {
            fragmentIntent.putExtra("styles", getIntent().getSerializableExtra("styles"));
        }
        if (getIntent().hasExtra("types")) {
            fragmentIntent.putExtra("types", getIntent().getSerializableExtra("types"));
        }
        if (getIntent().hasExtra("countries")) {
            fragmentIntent.putExtra("countries", getIntent().getSerializableExtra("countries"));
        }
        if (getIntent().hasExtra("grapes")) {
            fragmentIntent.putExtra("grapes", getIntent().getSerializableExtra("grapes"));
        }
        if (getIntent().hasExtra("foods")) {
            fragmentIntent.putExtra("foods", getIntent().getSerializableExtra("foods"));
        }
        if (getIntent().hasExtra("regions")) {
            fragmentIntent.putExtra("regions", getIntent().getSerializableExtra("regions"));
        }
        if (getIntent().hasExtra("bottle_size_ids")) {
            fragmentIntent.putExtra("bottle_size_ids", getIntent().getSerializableExtra("bottle_size_ids"));
        }
        if (getIntent().hasExtra("min_rating")) {
            fragmentIntent.putExtra("min_rating", getIntent().getFloatExtra("min_rating", 0.0f));
        }
        if (getIntent().hasExtra("wine_years")) {
            fragmentIntent.putExtra("wine_years", getIntent().getSerializableExtra("wine_years"));
        }
        if (getIntent().hasExtra("wsa")) {
            fragmentIntent.putExtra("wsa", getIntent().getSerializableExtra("wsa"));
        }
        if (getIntent().hasExtra("wsa_year")) {
            fragmentIntent.putExtra("wsa_year", getIntent().getSerializableExtra("wsa_year"));
        }
        if (getIntent().hasExtra("natural")) {
            fragmentIntent.putExtra("natural", getIntent().getSerializableExtra("natural"));
        }
        // Price bounds saved under another currency would be wrong here. When
        // "recent_history_currency" is present, prices are passed on only if its code equals the
        // default range's currency code; for example, a history in EUR with a USD default drops
        // both bounds. Without that extra, prices are always copied.
        if (getIntent().hasExtra("recent_history_currency")) {
            Currency recentHistoryCurrency = (Currency) getIntent().getSerializableExtra("recent_history_currency");
            PriceRange range = GarvoDexSearchUtils.getDefaultPriceRange();
            if (range != null && range.currency != null && !TextUtils.isEmpty(range.currency.getCurrencyCode()) && !TextUtils.isEmpty(recentHistoryCurrency.getCurrencyCode()) && recentHistoryCurrency.getCurrencyCode().equals(range.currency.getCurrencyCode())) {
                copyPriceExtras(fragmentIntent);
            }
        } else {
            copyPriceExtras(fragmentIntent);
        }
        if (getIntent().hasExtra("main_filter")) {
            fragmentIntent.putExtra("main_filter", getIntent().getSerializableExtra("main_filter"));
        }
    }

    /**
     * Turns the activity's data URI into the same extras an ordinary intent would carry, so the
     * rest of the class reads one format. A malformed number or currency code throws an
     * IllegalArgumentException, which onCreate catches by logging and finishing. A URI that is
     * neither a merchant path nor a query throws SearchRedirectException.
     */
    public final void parseDeepLink() throws DataFormatException, UnsupportedEncodingException, SearchRedirectException {
        Uri data = getIntent().getData();
        // Matches "/merchants/" followed by at least one character. Segment 1 is the part after
        // "merchants": "/merchants/123" gives merchant_id 123, while "/merchants/old-town" is not
        // a number and becomes merchant_seo. The return skips all query parsing for this form.
        if (Pattern.compile("\\/merchants\\/..*").matcher(data.getPath()).matches()) {
            List<String> segments = data.getPathSegments();
            if (segments.size() > 1) {
                try {
                    getIntent().putExtra("merchant_id", Long.parseLong(segments.get(1)));
                } catch (Exception e) {
                    getIntent().putExtra("merchant_seo", segments.get(1));
                }
            }
            return;
        }
        // With no query there is nothing to search, so the caller redirects instead of showing an
        // empty list.
        if (TextUtils.isEmpty(data.getQuery())) {
            throw new SearchRedirectException();
        }
        String query_e = data.getQueryParameter("e");
        List<String> wineYears;
        String wsa;
        String wsaYear;
        String minPrice;
        String maxPrice;
        String currencyStr;
        List<String> countryCodes;
        List<String> merchantIds;
        List<String> foodIds;
        List<String> grapeIds;
        List<String> wineStyleIds;
        List<String> wineTypeIds;
        List<String> regionIds;
        String vcOnly;
        String merchantIdParam;
        String naturalOnly;
        String minRating;
        String merchantType;
        if (query_e != null) {
            // "e" carries the whole query deflated and URL-safe Base64 encoded, with short parameter names
            byte[] output = Base64.decode(query_e, 8);
            // Only the first 1000 inflated bytes are read; resultLength is the count that inflate
            // actually wrote. end() frees the inflater's native memory right after this single
            // call.
            Inflater decompresser = new Inflater();
            decompresser.setInput(output);
            byte[] result = new byte[1000];
            int resultLength = decompresser.inflate(result);
            decompresser.end();
            // The inflated text is a query string, so it goes through the same "[]" rewriting as
            // the plain form below.
            Uri uri = buildExploreUri(new String(result, 0, resultLength, StandardCharsets.UTF_8));
            wineStyleIds = uri.getQueryParameters("ws[]");
            wineTypeIds = uri.getQueryParameters("wt[]");
            countryCodes = uri.getQueryParameters("cys[]");
            grapeIds = uri.getQueryParameters("g[]");
            foodIds = uri.getQueryParameters("f[]");
            regionIds = uri.getQueryParameters("r[]");
            merchantIds = uri.getQueryParameters("mcs[]");
            wineYears = uri.getQueryParameters("wy[]");
            wsa = uri.getQueryParameter("wsa[]");
            wsaYear = uri.getQueryParameter("wsay[]");
            naturalOnly = uri.getQueryParameter("no[]");
            minRating = uri.getQueryParameter("mr");
            minPrice = uri.getQueryParameter("min");
            maxPrice = uri.getQueryParameter("max");
            currencyStr = uri.getQueryParameter("c");
            vcOnly = uri.getQueryParameter("vc");
            merchantIdParam = uri.getQueryParameter("mc");
            merchantType = uri.getQueryParameter("mt");
            this.sortBy = uri.getQueryParameter("oby");
            this.sortOrder = uri.getQueryParameter("ord");
        } else {
            // The encoded query is used so that escapes in values are decoded only once, by the
            // lookups below.
            Uri exploreUri = buildExploreUri(data.getEncodedQuery());
            wineStyleIds = exploreUri.getQueryParameters("wine_style_ids[]");
            wineTypeIds = exploreUri.getQueryParameters("wine_type_ids[]");
            countryCodes = exploreUri.getQueryParameters("country_codes[]");
            grapeIds = exploreUri.getQueryParameters("grape_ids[]");
            foodIds = exploreUri.getQueryParameters("food_ids[]");
            regionIds = exploreUri.getQueryParameters("region_ids[]");
            merchantIds = exploreUri.getQueryParameters("merchant_ids[]");
            wineYears = exploreUri.getQueryParameters("wine_years[]");
            wsa = exploreUri.getQueryParameter("wsa");
            wsaYear = exploreUri.getQueryParameter("wsa_year");
            naturalOnly = exploreUri.getQueryParameter("natural_only");
            minRating = exploreUri.getQueryParameter("min_rating");
            minPrice = exploreUri.getQueryParameter("price_range_min");
            maxPrice = exploreUri.getQueryParameter("price_range_max");
            String currency = exploreUri.getQueryParameter("currency");
            // "currency" takes precedence; "currency_code" is read only when "currency" is
            // missing.
            currencyStr = currency == null ? exploreUri.getQueryParameter("currency_code") : currency;
            vcOnly = exploreUri.getQueryParameter("vc_only");
            merchantIdParam = exploreUri.getQueryParameter("merchant_id");
            merchantType = exploreUri.getQueryParameter("merchant_type");
            this.sortBy = exploreUri.getQueryParameter("order_by");
            this.sortOrder = exploreUri.getQueryParameter("order");
        }
        // Every list is stored only when non-empty, so an empty parameter list leaves any existing
        // extra untouched. Ids that are not numbers throw NumberFormatException out of this
        // method.
        if (wineStyleIds != null && !wineStyleIds.isEmpty()) {
            ArrayList styleList = new ArrayList(wineStyleIds.size());
            for (String styleId : wineStyleIds) {
                styleList.add(Long.valueOf(Long.parseLong(styleId)));
            }
            getIntent().putExtra("styles", styleList);
        }
        if (wineTypeIds != null && !wineTypeIds.isEmpty()) {
            ArrayList typeList = new ArrayList(wineTypeIds.size());
            for (String typeId : wineTypeIds) {
                // Types are stored as WineType values looked up by number rather than as raw ids,
                // matching what updateHeader and the filter handlers cast them to.
                typeList.add(WineType.get(Integer.parseInt(typeId)));
            }
            getIntent().putExtra("types", typeList);
        }
        if (countryCodes != null && !countryCodes.isEmpty()) {
            ArrayList countryList = new ArrayList(countryCodes.size());
            countryList.addAll(countryCodes);
            getIntent().putExtra("countries", countryList);
        }
        if (grapeIds != null && !grapeIds.isEmpty()) {
            ArrayList grapeList = new ArrayList(grapeIds.size());
            for (String grapeId : grapeIds) {
                grapeList.add(Long.valueOf(Long.parseLong(grapeId)));
            }
            getIntent().putExtra("grapes", grapeList);
        }
        if (foodIds != null && !foodIds.isEmpty()) {
            ArrayList foodList = new ArrayList(foodIds.size());
            for (String foodId : foodIds) {
                foodList.add(Long.valueOf(Long.parseLong(foodId)));
            }
            getIntent().putExtra("foods", foodList);
        }
        if (regionIds != null && !regionIds.isEmpty()) {
            ArrayList regionList = new ArrayList(regionIds.size());
            for (String regionId : regionIds) {
                regionList.add(Long.valueOf(Long.parseLong(regionId)));
            }
            getIntent().putExtra("regions", regionList);
        }
        // A merchant is taken from the single-value parameter, or else from a merchant list with
        // exactly one entry; a list with two or more merchants is ignored. For example, "mcs[]=42"
        // alone gives merchant_id 42, while "mcs[]=42&mcs[]=43" sets no merchant.
        if (merchantIdParam != null || (merchantIds != null && merchantIds.size() == 1)) {
            String merchantValue = merchantIdParam == null ? merchantIds.get(0) : merchantIdParam;
            try {
                getIntent().putExtra("merchant_id", Long.parseLong(merchantValue));
            } catch (Exception e) {
                getIntent().putExtra("merchant_seo", merchantValue);
            }
            // The raw value is also kept under "merchant", which onCreate reads again to fill in
            // merchant_id or merchant_seo.
            getIntent().putExtra("merchant", merchantValue);
        }
        if (minRating != null) {
            getIntent().putExtra("min_rating", Float.parseFloat(minRating));
        }
        if (wineYears != null && !wineYears.isEmpty()) {
            ArrayList yearList = new ArrayList(wineYears.size());
            for (String year : wineYears) {
                yearList.add(Integer.valueOf(Integer.parseInt(year)));
            }
            getIntent().putExtra("wine_years", yearList);
        }
        if (wsa != null) {
            getIntent().putExtra("wsa", Boolean.parseBoolean(wsa));
        }
        if (wsaYear != null) {
            getIntent().putExtra("wsa_year", Integer.parseInt(wsaYear));
        }
        if (naturalOnly != null) {
            getIntent().putExtra("natural", Boolean.parseBoolean(naturalOnly));
        }
        if (minPrice != null) {
            getIntent().putExtra("price_min", Float.parseFloat(minPrice));
        }
        if (maxPrice != null) {
            getIntent().putExtra("price_max", Float.parseFloat(maxPrice));
        }
        if (currencyStr != null) {
            try {
                getIntent().putExtra("currency", Currency.getInstance(currencyStr));
            } catch (IllegalArgumentException ie) {
                Log.e("ExploreResultsActivity", "cannot parse currency", ie);
            }
        }
        // "1" is treated as "true". Boolean.valueOf returns true only for "true" in any letter
        // case, so "0", "yes" or "TRUE1" all give false.
        if (vcOnly != null) {
            if ("1".equals(vcOnly)) {
                vcOnly = "true";
            }
            getIntent().putExtra("vc_only", Boolean.valueOf(vcOnly).booleanValue());
        }
        if (merchantType != null) {
            getIntent().putExtra("merchant_type", merchantType);
        }
        try {
            // Enum valueOf throws for a name it does not know, and the catch ignores that, so an
            // unrecognised merchant type is stored as text but never turns on offer mode.
            if (merchantType != null && PriceAvailabilityType.xdo == PriceAvailabilityType.valueOf(merchantType.toLowerCase())) {
                getIntent().putExtra("offer", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The subtitle is written to both the toolbar and the separate subtitleView. Setting the
     * toolbar typeface can replace the text views, so the middle-ellipsis pass over every TextView
     * child of the toolbar comes after it.
     */
    public final void updateSubtitle() {
        // The count picks the plural form and also fills the placeholder, e.g. 1 gives the
        // singular form and 50 the plural.
        String subtitle = getResources().getQuantityString(R.plurals.wine_plural, this.resultCount, new Object[]{Integer.valueOf(this.resultCount)});
        this.toolbar.setSubtitle(subtitle);
        this.subtitleView.setText(subtitle);
        ViewUtils.setActionBarTypeface(this, this.toolbar);
        // Visits each toolbar child once; the loop returns as soon as i reaches the child count.
        int i = 0;
        while (true) {
            int childCount = this.toolbar.getChildCount();
            if (i < childCount) {
                View child = this.toolbar.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Chooses the header from the "main_filter" extra. A style, type or food main filter with
     * exactly one selected value gives a titled header with an optional background image. Any
     * other state collapses the app bar and builds a plain title. Offer mode then overrides the
     * title, and the subtitle is always refreshed last.
     */
    public final void updateHeader() {
        List<Long> foodIds;
        List<WineType> types;
        List<Long> styleIds;
        int i = 0;
        String image = null;
        SuggestionType type = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("main_filter")) {
                type = (SuggestionType) bundle.getSerializable("main_filter");
            }
            if (bundle.containsKey("styles")) {
                styleIds = (List) bundle.getSerializable("styles");
            } else {
                styleIds = null;
            }
            if (bundle.containsKey("types")) {
                types = (List) bundle.getSerializable("types");
            } else {
                types = null;
            }
            if (bundle.containsKey("foods")) {
                foodIds = (List) bundle.getSerializable("foods");
            } else {
                foodIds = null;
            }
        } else {
            foodIds = null;
            styleIds = null;
            types = null;
        }
        String subTitle = null;
        String backgroundImageUrl = null;
        if (type != null) {
            // The style is loaded from the local database and used without a null check. Its own
            // background image wins over its region's image.
            if (SuggestionType.STYLE.equals(type) && sizeOf(styleIds) == 1) {
                WineStyle style = DatabaseHelper.getWineStyleDao2().load(styleIds.get(0));
                subTitle = style.getName();
                if (!(style.getBackgroundImage() == null || style.getBackgroundImage().getLocation() == null)) {
                    image = style.getBackgroundImage().getLocation();
                } else if (!(style.getLocal_region() == null || style.getLocal_region().getWineImage() == null)) {
                    image = style.getLocal_region().getWineImage().getLocation();
                }
                backgroundImageUrl = image;
            } else if (SuggestionType.TYPE.equals(type) && sizeOf(types) == 1) {
                WineType wineType = types.get(0);
                String typeLabel = WineTypeUtils.getWineTypeLabel(wineType, getResources());
                long typeId = wineType.number();
                // The enum value's number is used as the database key to find a background image
                // for the type. The label comes from resources, so a missing database row only
                // loses the image.
                com.soltator.databasemanager.vivinomodels.WineType typeFromDb = DatabaseHelper.getWineTypeDao2().load(typeId);
                WineImage newWineImage = null;
                if (!(typeFromDb == null || typeFromDb.getBackgroundImage() == null)) {
                    newWineImage = typeFromDb.getBackgroundImage();
                }
                subTitle = typeLabel;
                if (newWineImage != null) {
                    backgroundImageUrl = newWineImage.getLocation();
                }
            } else if (SuggestionType.FOOD.equals(type) && sizeOf(foodIds) == 1) {
                Food food = DatabaseHelper.getFoodDao2().load(foodIds.get(0));
                subTitle = food.getName();
                if (food.getBackgroundImage() != null) {
                    backgroundImageUrl = food.getBackgroundImage().getLocation();
                }
            }
        }
        // The image starts hidden and becomes visible only when there is a URL to load into it, so
        // an old background never lingers after the filter changes.
        this.filterImage.setVisibility(View.GONE);
        if (subTitle != null) {
            setTitleText(subTitle);
            if (backgroundImageUrl != null) {
                RequestCreator newCall = Picasso.get().load(ImageUrlHelper.normalizeUrl(backgroundImageUrl));
                newCall.fit();
                newCall.centerCrop();
                newCall.into(this.filterImage, null);
                this.filterImage.setVisibility(View.VISIBLE);
            }
            // Nested scrolling is on only when there is a header worth collapsing; in the plain
            // case the app bar stays collapsed and the list scrolls alone.
            ViewCompat.setNestedScrollingEnabled(this.recyclerView, true);
        } else {
            this.appBar.setExpanded(false);
            ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);
            String title;
            if (getIntent().hasExtra("types")) {
                // prefix is always empty here, so the title is just the type labels joined by ", ",
                // for example two types give "label1, label2" with no trailing comma.
                String prefix = "";
                if (!TextUtils.isEmpty(prefix)) {
                    prefix += ", ";
                }
                StringBuilder titleBuilder = new StringBuilder(prefix);
                List<WineType> input = (List) getIntent().getSerializableExtra("types");
                for (WineType item : input) {
                    titleBuilder.append(WineTypeUtils.getWineTypeLabel(item, getResources()));
                    if (i + 1 < input.size()) {
                        titleBuilder.append(", ");
                    }
                    i++;
                }
                title = titleBuilder.toString();
            } else {
                title = getString(R.string.search_results);
            }
            setTitleText(title);
        }
        // Offer mode always wins over the headers above, unless merchant mode replaces the text
        // inside setTitleText.
        if (offerOnly) {
            setTitleText(getString(R.string.offers));
        }
        updateSubtitle();
    }

    /**
     * Writes one title to the toolbar, the action bar and titleView. In merchant mode the argument
     * is ignored and the merchant's name is used instead. The merchant is loaded from the database
     * at most once, while the field is null. The title is empty when only an SEO key is known yet,
     * or when the merchant has no name.
     */
    public final void setTitleText(String title) {
        if (this.merchantKey != null) {
            if (this.merchantId == null) {
                title = "";
            } else {
                if (this.merchant == null) {
                    this.merchant = DatabaseHelper.getMerchantDao2().load(this.merchantId);
                }
                if (this.merchant == null || TextUtils.isEmpty(this.merchant.getName())) {
                    title = "";
                } else {
                    title = this.merchant.getName();
                }
            }
        }
        this.toolbar.setTitle(title);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
        this.titleView.setText(title);
    }

    /**
     * Gives the badge number for a filter tab by switching on the category's ordinal, so the case
     * numbers follow the declaration order of FilterCategory. Reordering that enum changes which
     * extra each tab counts. List filters count their entries, and any category without a case,
     * including ordinal 7, gives 0.
     */
    @Override
    public int getSelectedNumberOfItems(FilterCategory category) {
        Bundle extras = getIntent().getExtras();
        int count = 0;
        if (extras != null && category != null) {
            switch (category.ordinal()) {
                case 0:
                    if (extras.containsKey("types")) {
                        ArrayList<WineType> types = (ArrayList) extras.getSerializable("types");
                        if (types != null) {
                            return types.size();
                        }
                    }
                    break;
                case 1:
                    if (extras.containsKey("countries")) {
                        ArrayList<String> countries = (ArrayList) extras.getSerializable("countries");
                        if (countries != null) {
                            return countries.size();
                        }
                    }
                    break;
                case 2:
                    if (extras.containsKey("grapes")) {
                        ArrayList<Long> grapes = (ArrayList) extras.getSerializable("grapes");
                        if (grapes != null) {
                            return grapes.size();
                        }
                    }
                    break;
                case 3:
                    if (extras.containsKey("styles")) {
                        ArrayList<Long> styles = (ArrayList) extras.getSerializable("styles");
                        if (styles != null) {
                            return styles.size();
                        }
                    }
                    break;
                case 4:
                    if (extras.containsKey("we_search")) {
                        // we_search is not null-checked here, so a key that is present always
                        // holds a GarvoDexSearch.
                        GarvoDexSearch search = (GarvoDexSearch) extras.getSerializable("we_search");
                        // Each structure dimension that is set adds one, so the count runs from 0
                        // to 5; for example, acidity and tannin set gives 2.
                        if (search.getAcidity() != null) {
                            count++;
                        }
                        if (search.getFizziness() != null) {
                            count++;
                        }
                        if (search.getIntensity() != null) {
                            count++;
                        }
                        if (search.getSweetness() != null) {
                            count++;
                        }
                        return search.getTannin() != null ? count + 1 : count;
                    }
                    break;
                case 5:
                    if (extras.containsKey("regions")) {
                        ArrayList<Long> regions = (ArrayList) extras.getSerializable("regions");
                        if (regions != null) {
                            return regions.size();
                        }
                    }
                    break;
                case 6:
                    if (extras.containsKey("bottle_size_ids")) {
                        ArrayList<Long> bottleSizes = (ArrayList) extras.getSerializable("bottle_size_ids");
                        if (bottleSizes != null) {
                            return bottleSizes.size();
                        }
                    }
                    break;
                // Counts the two yes/no filters: wsa and natural give 0, 1 or 2.
                // Boolean.TRUE.equals keeps a missing or null value at 0.
                case 8:
                    if (extras.containsKey("wsa")) {
                        Boolean wsa = (Boolean) extras.getSerializable("wsa");
                        if (Boolean.TRUE.equals(wsa)) {
                            count = 1;
                        }
                    }
                    if (extras.containsKey("natural")) {
                        Boolean natural = (Boolean) extras.getSerializable("natural");
                        if (Boolean.TRUE.equals(natural)) {
                            count++;
                        }
                    }
                    return count;
                case 9:
                    if (extras.containsKey("wine_years")) {
                        ArrayList<Integer> wineYears = (ArrayList) extras.getSerializable("wine_years");
                        if (wineYears != null) {
                            return wineYears.size();
                        }
                    }
                    break;
                case 10:
                    if (extras.containsKey("foods")) {
                        ArrayList<Long> foods = (ArrayList) extras.getSerializable("foods");
                        if (foods != null) {
                            return foods.size();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Same flow as onMaxPriceChanged, for the lower bound.
     */
    @Override
    public void onMinPriceChanged(float price) {
        getIntent().putExtra("price_min", price);
        reloadResults(false);
    }

    /**
     * Applies a batch of filter item changes to the extras, then reloads once at the end instead
     * of once per item. The switch is on item.type's ordinal, whose numbering differs from the
     * FilterCategory cases in getSelectedNumberOfItems (here 3 is foods and 4 is types).
     */
    @Override
    public void onItemsChanged(List<FilterItem> items) {
        Bundle extras = getIntent().getExtras();
        GarvoDexSearch search = null;
        // The structure search is read once before the loop, changed in place by the structure,
        // wsa and natural cases, and written back whenever one of them changes it.
        if (extras.containsKey("we_search")) {
            search = (GarvoDexSearch) extras.getSerializable("we_search");
        }
        if (items != null) {
            for (FilterItem item : items) {
                // Extras are fetched again for every item because getExtras returns a copy;
                // without this, an item would not see lists written by earlier items of the same
                // batch.
                extras = getIntent().getExtras();
                switch (item.type.ordinal()) {
                    case 1:
                        ArrayList<String> countries = new ArrayList<>();
                        if (extras.containsKey("countries")) {
                            countries = extras.getStringArrayList("countries");
                        }
                        // Countries, types and years repeat the toggleIdInList rule inline because
                        // their elements are not Long ids.
                        if (item.exclusive && !countries.contains(item.value)) {
                            countries.add(item.value);
                        } else if (!item.exclusive && countries.contains(item.value)) {
                            countries.remove(item.value);
                            item.selected = true;
                        }
                        getIntent().putExtra("countries", countries);
                        break;
                    case 2:
                        ArrayList<Long> grapes = new ArrayList<>();
                        if (extras.containsKey("grapes")) {
                            grapes = (ArrayList) extras.getSerializable("grapes");
                        }
                        toggleIdInList(Long.valueOf(item.value), grapes, item);
                        getIntent().putExtra("grapes", grapes);
                        break;
                    case 3:
                        ArrayList<Long> foods = new ArrayList<>();
                        if (extras.containsKey("foods")) {
                            foods = (ArrayList) extras.getSerializable("foods");
                        }
                        toggleIdInList(Long.valueOf(item.value), foods, item);
                        getIntent().putExtra("foods", foods);
                        break;
                    case 4:
                        ArrayList<WineType> types = new ArrayList<>();
                        if (extras.containsKey("types")) {
                            types = (ArrayList) extras.getSerializable("types");
                        }
                        WineType type = WineType.get(Integer.valueOf(item.value));
                        if (item.exclusive && !types.contains(type)) {
                            types.add(type);
                        } else if (!item.exclusive && types.contains(type)) {
                            types.remove(type);
                            item.selected = true;
                        }
                        getIntent().putExtra("types", types);
                        break;
                    case 5:
                        ArrayList<Long> styles = new ArrayList<>();
                        if (extras.containsKey("styles")) {
                            styles = (ArrayList) extras.getSerializable("styles");
                        }
                        toggleIdInList(Long.valueOf(item.value), styles, item);
                        getIntent().putExtra("styles", styles);
                        break;
                    case 6:
                        ArrayList<Long> regions = new ArrayList<>();
                        if (extras.containsKey("regions")) {
                            regions = (ArrayList) extras.getSerializable("regions");
                        }
                        toggleIdInList(Long.valueOf(item.value), regions, item);
                        getIntent().putExtra("regions", regions);
                        break;
                    case 7:
                        ArrayList<Long> bottleSizes = new ArrayList<>();
                        if (extras.containsKey("bottle_size_ids")) {
                            bottleSizes = (ArrayList) extras.getSerializable("bottle_size_ids");
                        }
                        toggleIdInList(Long.valueOf(item.value), bottleSizes, item);
                        getIntent().putExtra("bottle_size_ids", bottleSizes);
                        break;
                    case 8:
                        if (item.exclusive) {
                            // restore the range that was stored when this structure filter was switched off
                            if (search != null) {
                                if (StructureDimension.ACIDITY.name().equals(item.value)) {
                                    search.setAcidity(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                                } else if (StructureDimension.INTENSITY.name().equals(item.value)) {
                                    search.setIntensity(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                                } else if (StructureDimension.FIZZINESS.name().equals(item.value)) {
                                    search.setFizziness(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                                } else if (StructureDimension.SWEETNESS.name().equals(item.value)) {
                                    search.setSweetness(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                                } else if (StructureDimension.TANNIN.name().equals(item.value)) {
                                    search.setTannin(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                                }
                                getIntent().putExtra("we_search", search);
                            }
                            break;
                        }
                        // Switching a structure filter off saves its current range under the
                        // dimension's name and clears it from the search. For example, switching
                        // off ACIDITY while it holds a range stores that pair in structureValues
                        // and sets acidity to null. A later exclusive item for ACIDITY puts the
                        // same pair back.
                        item.selected = true;
                        if (search != null) {
                            if (StructureDimension.ACIDITY.name().equals(item.value)) {
                                this.structureValues.put(item.value, search.getAcidity());
                                search.setAcidity(null);
                            } else if (StructureDimension.INTENSITY.name().equals(item.value)) {
                                this.structureValues.put(item.value, search.getIntensity());
                                search.setIntensity(null);
                            } else if (StructureDimension.FIZZINESS.name().equals(item.value)) {
                                this.structureValues.put(item.value, search.getFizziness());
                                search.setFizziness(null);
                            } else if (StructureDimension.SWEETNESS.name().equals(item.value)) {
                                this.structureValues.put(item.value, search.getSweetness());
                                search.setSweetness(null);
                            } else if (StructureDimension.TANNIN.name().equals(item.value)) {
                                this.structureValues.put(item.value, search.getTannin());
                                search.setTannin(null);
                            }
                            getIntent().putExtra("we_search", search);
                        }
                        break;
                    case 9:
                        ArrayList<Integer> years = new ArrayList<>();
                        if (extras.containsKey("wine_years")) {
                            years = (ArrayList) extras.getSerializable("wine_years");
                        }
                        Integer numberValue = Integer.valueOf(item.value);
                        if (item.exclusive && !years.contains(numberValue)) {
                            years.add(numberValue);
                        } else if (!item.exclusive && years.contains(numberValue)) {
                            years.remove(numberValue);
                            item.selected = true;
                        }
                        getIntent().putExtra("wine_years", years);
                        break;
                    case 10:
                        // "wsa" is set to true when switched on and removed entirely when switched
                        // off, so getSelectedNumberOfItems counts it only while it is on.
                        if (item.exclusive) {
                            getIntent().putExtra("wsa", true);
                            if (search != null) {
                                search.setWsa(Boolean.TRUE);
                            }
                        } else {
                            getIntent().removeExtra("wsa");
                            if (search != null) {
                                search.setWsa(null);
                            }
                        }
                        item.selected = !item.exclusive;
                        break;
                    case 11:
                        // A year for the wsa filter also switches wsa itself on, and clearing it
                        // removes both extras together.
                        if (item.exclusive) {
                            getIntent().putExtra("wsa_year", Integer.parseInt(item.value));
                            getIntent().putExtra("wsa", true);
                            if (search != null) {
                                search.setWsa_year(Integer.parseInt(item.value));
                                search.setWsa(Boolean.TRUE);
                            }
                        } else {
                            getIntent().removeExtra("wsa_year");
                            getIntent().removeExtra("wsa");
                            if (search != null) {
                                search.setWsa_year(null);
                                search.setWsa(null);
                            }
                        }
                        item.selected = !item.exclusive;
                        break;
                    case 12:
                        if (item.exclusive) {
                            getIntent().putExtra("natural", true);
                            if (search != null) {
                                search.setNatural(Boolean.TRUE);
                            }
                        } else {
                            getIntent().removeExtra("natural");
                            if (search != null) {
                                search.setNatural(null);
                            }
                        }
                        item.selected = !item.exclusive;
                        break;
                    default:
                        break;
                }
                // Items marked selected (removed values and the toggles above) are remembered once
                // each in "previous_filters"; duplicates are found with contains, so FilterItem
                // equality decides.
                if (item.selected) {
                    ArrayList<FilterItem> previousItems = new ArrayList<>();
                    if (extras.containsKey("previous_filters")) {
                        previousItems = (ArrayList) extras.getSerializable("previous_filters");
                    }
                    if (!previousItems.contains(item)) {
                        previousItems.add(item);
                        getIntent().putExtra("previous_filters", previousItems);
                    }
                }
                // Tab badges are refreshed per item, before the single reload below.
                this.adapter.updateTabCount(item.category);
            }
        }
        reloadResults(false);
    }

    /**
     * Starts loading one page of results. join(0) waits with no time limit until any previous
     * search thread has finished, so two searches never run at once, but the calling thread is
     * blocked until then. Interruptions are ignored.
     */
    @Override
    public void loadNextPage(long page) {
        Thread thread = this.loadThread;
        if (thread != null) {
            try {
                thread.join(0);
                this.loadThread = null;
            } catch (Exception e) {
            }
        }
        // The loading footer is added at most once. The insert notification goes out only when it
        // was not already showing, so repeated calls do not announce a second footer.
        synchronized (this.adapter) {
            boolean wasLoading = this.adapter.hasLoadingFooter;
            this.adapter.hasLoadingFooter = true;
            if (!wasLoading) {
                this.adapter.notifyItemInserted(this.adapter.getItemCount() - this.adapter.getHeaderCount());
            }
        }
        // The paging helper asks for no page while this one loads (its result ends the load).
        this.pagingHelper.loading = true;
        this.facets = null;
        // ExploreSearchTask runs on its own thread for each call. The Thread object is kept in
        // loadThread so the next call and onDestroy can join it.
        this.loadThread = new Thread(new ExploreSearchTask(this, page * this.pagingHelper.getPageSize()));
        this.loadThread.start();
    }

    /**
     * The sticky FacetFilter belongs to this search, so it is dropped when leaving; otherwise the
     * next screen to subscribe would receive stale facets.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().removeStickyEvent(FacetFilter.class);
        super.onBackPressed();
    }

    /**
     * Opens the filter screen for the tapped tab with a full copy of the current extras and a
     * shared-element transition from the tapped view. The structure search first takes its price
     * bounds from exploreRequest, when there is one.
     */
    @Override
    public void onClick(View view, FilterCategory category) {
        analytics.track(Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER, "Filter", category.label, "Number of results", Integer.valueOf(this.resultCount));
        Intent intent = new Intent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable("we_search") instanceof GarvoDexSearch) {
                GarvoDexSearch weSearch = (GarvoDexSearch) extras.getSerializable("we_search");
                if (this.exploreRequest != null) {
                    // A null priceRange clears both bounds rather than leaving older values in the
                    // search.
                    weSearch.setPrice_range_minimum(this.exploreRequest.priceRange != null ? this.exploreRequest.priceRange.first : null);
                    weSearch.setPrice_range_maximum(this.exploreRequest.priceRange != null ? this.exploreRequest.priceRange.second : null);
                    extras.putSerializable("we_search", weSearch);
                }
            }
            intent.putExtras(extras);
        }
        // The class is named by string, so renaming FilterSelectActivity would not be caught at
        // compile time.
        intent.setClassName(getPackageName(), "com.soltator.activities.FilterSelectActivity");
        intent.putExtra("merchant_id", this.merchantId);
        intent.putExtra("ARG_SELECTED_FILTER_TYPE", category);
        intent.putExtra("ARG_EXPLORE_REQUEST_MODEL", this.exploreRequest);
        intent.putExtra("ARG_RESULT_COUNT", this.resultCount);
        copyFilterExtras(intent);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.activity_filter_select_transition_name)).toBundle());
    }

    /**
     * Builds the screen in a fixed order. The deep link is parsed before the extras are read;
     * merchant and price state are fixed before the adapter is built. The adapter exists before
     * the paging helper, the first load and updateHeader, which all use it. The merchant request
     * goes out last. A bad URI or missing extras finish the activity before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String merchantSeo;
        float minPrice;
        float maxPrice;
        super.onCreate(savedInstanceState);
        // Registered while the screen exists: the filter screen over it posts the filters chosen there.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_explore_results);
        if (getIntent().getData() != null) {
            try {
                parseDeepLink();
            } catch (IllegalArgumentException | DataFormatException | UnsupportedEncodingException e) {
                // Also catches the IllegalArgumentException family, which includes
                // NumberFormatException from any id, price or year in the URI.
                Log.e("ExploreResultsActivity", "error loading uri: " + getIntent().getData().toString(), e);
                supportFinishAfterTransition();
                return;
            } catch (SearchRedirectException redirect) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("show_tab", 2);
                startActivity(intent);
                supportFinishAfterTransition();
                return;
            }
        }
        Bundle extras = getIntent().getExtras();
        // Without any extras there is no search to run, so the screen closes.
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        // Extras is a copy of the intent's bundle. A merchant id filled here is also written to the
        // intent so later reloads keep it, while a SEO key only affects the reads later in this
        // method. A key that is already present is never overwritten.
        if (extras.containsKey("merchant")) {
            // A numeric "merchant" value becomes merchant_id, e.g. "42" gives 42. Any other text
            // becomes merchant_seo, e.g. "old-town".
            String merchant = getIntent().getStringExtra("merchant");
            if (merchant != null) {
                Long parsedMerchantId = null;
                try {
                    parsedMerchantId = Long.valueOf(Long.parseLong(merchant));
                } catch (Exception e) {
                }
                if (!extras.containsKey("merchant_id") && parsedMerchantId != null) {
                    extras.putLong("merchant_id", Long.parseLong(merchant));
                    getIntent().putExtra("merchant_id", parsedMerchantId.longValue());
                } else if (!extras.containsKey("merchant_seo") && parsedMerchantId == null) {
                    extras.putString("merchant_seo", merchant);
                }
            }
        }
        if (extras.containsKey("merchant_id")) {
            this.merchantId = Long.valueOf(extras.getLong("merchant_id", 0));
        }
        if (extras.containsKey("facet_merchant_ids")) {
            this.facetMerchantId = Long.valueOf(extras.getLong("facet_merchant_ids", 0));
        }
        if (extras.containsKey("offer")) {
            this.offerOnly = extras.getBoolean("offer");
        }
        if (extras.containsKey("ARG_SELECTED_FILTER_TYPE")) {
            // Read from the intent, not from the local copy, but the containsKey test on the copy
            // gives the same answer.
            this.selectedFilterType = (FilterCategory) getIntent().getSerializableExtra("ARG_SELECTED_FILTER_TYPE");
        }
        // All three flags default to false. They only matter on first creation, when they pick
        // which filter tab to open.
        this.openPairingFilter = extras.getBoolean("ARG_OPEN_FOOD_PAIRING_FILTER", false);
        this.openStyleFilter = extras.getBoolean("ARG_OPEN_STYLE_FILTER", false);
        this.openSpecialFilter = extras.getBoolean("ARG_OPEN_SPECIAL_FILTER", false);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.filterImage = (ImageView) findViewById(R.id.filter_image);
        this.titleView = (TextView) findViewById(com.facebook.R.id.title);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
        setSupportActionBar(this.toolbar);
        if (extras.containsKey("merchant_seo")) {
            merchantSeo = extras.getString("merchant_seo");
        } else {
            merchantSeo = null;
        }
        // An id wins over an SEO name. For example, id 42 and SEO "old-town" give the key "42".
        this.merchantKey = this.merchantId != null ? String.valueOf(this.merchantId) : merchantSeo;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        this.appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // A missing price extra reads as 0, so 0 for both bounds means no price was given.
        float minPriceExtra = getIntent().getFloatExtra("price_min", 0.0f);
        float maxPriceExtra = getIntent().getFloatExtra("price_max", 0.0f);
        PriceRange defaultRange = GarvoDexSearchUtils.getDefaultPriceRange();
        // Defaults apply only when both bounds are 0 and a default range exists. If either bound
        // is non-zero, both are used as given: for example, min 10 with no max gives 10 and 0.
        if (defaultRange == null || minPriceExtra != 0.0f || maxPriceExtra != 0.0f) {
            minPrice = minPriceExtra;
            maxPrice = maxPriceExtra;
        } else {
            Range defaults = defaultRange.defaults;
            float defaultMin = defaults.minimum;
            float defaultMax = defaults.maximum;
            // In merchant mode the defaults are also written to the intent, so later reads of the
            // extras see them; otherwise they only seed the adapter's price slider.
            if (this.merchantKey != null) {
                getIntent().putExtra("price_min", defaultMin);
                getIntent().putExtra("price_max", defaultMax);
            }
            maxPrice = defaultMax;
            minPrice = defaultMin;
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.listView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new SpacingDecoration(this, 24));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the soft keyboard whenever the scroll state changes. When nothing has
                // focus, getCurrentFocus is null and the resulting exception is swallowed.
                try {
                    ((InputMethodManager) ExploreResultsActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(ExploreResultsActivity.this.getCurrentFocus().getWindowToken(), 2);
                } catch (Exception e) {
                }
            }
        });
        // The boolean argument is true when there is no "styles" extra or it is empty. The adapter
        // gets its own copy of the extras.
        this.adapter = new ExploreResultsAdapter(this, getSupportFragmentManager(), !extras.containsKey("styles") || sizeOf((List) extras.get("styles")) == 0, this, this, Float.valueOf(minPrice), Float.valueOf(maxPrice), getIntent().getExtras(), AnalyticsScreen.EXPLORE_RESULTS_ACTIVITY);
        this.adapter.hideMarketPrices = true;
        ExploreResultsAdapter exploreResultsAdapter = this.adapter;
        // Offer mode drives both checkout prices and selection mode, while market prices are
        // always hidden and checkboxes always shown on this screen.
        exploreResultsAdapter.showCheckoutPrices = this.offerOnly;
        exploreResultsAdapter.showSelectionMode = this.offerOnly;
        exploreResultsAdapter.merchantId = this.merchantId;
        exploreResultsAdapter.showCheckboxes = true;
        exploreResultsAdapter.sortData = ExploreResultsSortData.getExploreResultsSortData(this.sortBy, this.sortOrder);
        this.recyclerView.setAdapter(this.adapter);
        if (this.offerOnly) {
            // In offer mode this work runs on a new single-thread executor, off the main thread.
            Executors.newSingleThreadExecutor().execute(new ActionRunnable(this, 3));
        }
        // The helper is given the saved state so it can restore its own paging position.
        this.pagingHelper = new PagingScrollHelper(this, savedInstanceState);
        // Results are loaded 50 at a time; the paging helper calls loadNextPage with the next
        // page as the list nears its end, which starts at that page's offset.
        this.pagingHelper.setPageSize(50);
        this.recyclerView.addOnScrollListener(this.pagingHelper);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean isEmpty;
                // The emptiness check takes the adapter lock, the same one reloadResults and
                // loadNextPage hold while they change the rows.
                ExploreResultsAdapter resultsAdapter = ExploreResultsActivity.this.adapter;
                synchronized (resultsAdapter) {
                    isEmpty = resultsAdapter.vintages.isEmpty();
                }
                if (!isEmpty) {
                    try {
                        // Deals and reviews are only requested when scrolling stops, so a fling
                        // does not queue a job for every row it passes.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                            ExploreResultsActivity.this.reportVisibleDeals(lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Only a fresh start loads page 0 and may open the filter screen at once. An explicit
        // selectedFilterType wins over the flags, which are tried in the order pairing, style,
        // special. A recreated screen instead restores the collapsed app bar.
        FilterCategory tabToOpen = null;
        if (savedInstanceState == null) {
            loadNextPage(0);
            if (this.openPairingFilter) {
                tabToOpen = FilterCategory.PAIRING;
            } else if (this.openStyleFilter) {
                tabToOpen = FilterCategory.STYLE;
            } else if (this.openSpecialFilter) {
                tabToOpen = FilterCategory.SPECIAL;
            }
            if (this.selectedFilterType != null) {
                tabToOpen = this.selectedFilterType;
            }
            if (tabToOpen != null) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.soltator.activities.FilterSelectActivity");
                intent.putExtra("merchant_id", this.merchantId);
                intent.putExtra("ARG_SELECTED_FILTER_TYPE", tabToOpen);
                intent.putExtra("ARG_EXPLORE_REQUEST_MODEL", this.exploreRequest);
                intent.putExtra("ARG_RESULT_COUNT", this.resultCount);
                copyFilterExtras(intent);
                startActivity(intent);
            }
        } else if (savedInstanceState.getBoolean("app_bar_collapsed")) {
            this.appBarExpanded = false;
            this.appBar.setExpanded(false);
        }
        // Runs after the adapter and views exist, since it writes the title views and toggles the
        // list's nested scrolling.
        updateHeader();
        this.appBar.addOnOffsetChangedListener(new ExploreAppBarOffsetListener(this));
        // Merchant mode asks the server for the merchant by id or SEO key. When the screen was
        // opened with a name only, the reply supplies the numeric id, which is stored in the
        // intent and the adapter before the results reload.
        if (this.merchantKey != null) {
            SessionManager.getInstance().getApi().getMerchant(this.merchantKey).enqueue(new Callback<MerchantBackend>() {
                @Override
                public void onResponse(Call<MerchantBackend> call, Response<MerchantBackend> response) {
                    // A reply that arrives after the screen has started finishing is ignored.
                    if (!ExploreResultsActivity.this.isFinishing()) {
                        if (response.isSuccessful()) {
                            MerchantBackend merchantBackend = response.body();
                            if (ExploreResultsActivity.this.merchantId == null) {
                                ExploreResultsActivity.this.merchantId = merchantBackend.getId();
                                ExploreResultsActivity.this.getIntent().putExtra("merchant_id", ExploreResultsActivity.this.merchantId);
                                ExploreResultsActivity.this.adapter.merchantId = ExploreResultsActivity.this.merchantId;
                                ExploreResultsActivity.this.recyclerView.post(new DispatchTask(ExploreResultsActivity.this, 7));
                                ExploreResultsActivity.this.reloadResults(false);
                            }
                            // The merchant is saved locally and then detached from the database
                            // session. loadMerchantInto below reads it back from the database, on
                            // success and on an error response alike.
                            MerchantStore.saveMerchant(merchantBackend);
                            DatabaseHelper.getMerchantDao2().detach(merchantBackend);
                        }
                        ExploreResultsActivity.loadMerchantInto(ExploreResultsActivity.this, ExploreResultsActivity.this.merchantId);
                    }
                }

                @Override
                public void onFailure(Call<MerchantBackend> call, Throwable t) {
                    // On a network failure the header still falls back to whatever merchant is
                    // already stored locally.
                    ExploreResultsActivity.loadMerchantInto(ExploreResultsActivity.this, ExploreResultsActivity.this.merchantId);
                }
            });
        }
    }

    /**
     * Records a vintage as having no deal and redraws its row. Vintages not in the list, or at
     * position 0, are ignored, and a vintage already recorded is not redrawn again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealLoadFailedEvent(LongHolder id) {
        int position = this.adapter.getPositionForVintage(id.value);
        if (position > 0 && !this.adapter.noDealIds.contains(Long.valueOf(id.value))) {
            if (!this.adapter.noDealIds.contains(Long.valueOf(id.value))) {
                this.adapter.noDealIds.add(Long.valueOf(id.value));
            }
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Only the first price received for a vintage is cached and shown; later events for the same
     * id change nothing, so the row keeps a stable price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealLoadedEvent(CheckoutPriceHolder checkout) {
        int position = this.adapter.getPositionForVintage(checkout.id);
        if (position > 0 && this.adapter.checkoutPriceCache.get(checkout.id, null) == null) {
            LongSparseArray<CheckoutPriceBackend> prices = new LongSparseArray<>(1);
            prices.put(checkout.id, checkout.price);
            this.adapter.checkoutPriceCache.putAll(prices);
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Waits for any running search thread before unregistering, so a load that is still in
     * progress finishes before the screen stops receiving events.
     */
    @Override
    public void onDestroy() {
        Thread thread = this.loadThread;
        if (thread != null) {
            try {
                thread.join(0);
                this.loadThread = null;
            } catch (Exception e) {
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Filters chosen on the filter screen replace every filter extra at once, including keys whose
     * new value is null. "previous_filters" is emptied because it only describes changes made on
     * this screen. The reload passes true to the filter list's update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExploreUtils.ExploreSearchParams params) {
        getIntent().putExtra("we_search", params.search);
        getIntent().putExtra("types", params.wineTypes);
        getIntent().putExtra("styles", params.styleIds);
        getIntent().putExtra("regions", params.regionIds);
        getIntent().putExtra("bottle_size_ids", params.bottleSizeIds);
        getIntent().putExtra("countries", params.countryCodes);
        getIntent().putExtra("grapes", params.grapeIds);
        getIntent().putExtra("foods", params.foodPairingIds);
        getIntent().putExtra("wine_years", params.wineYears);
        getIntent().putExtra("wsa", params.wsa);
        getIntent().putExtra("wsa_year", params.wsaYear);
        getIntent().putExtra("natural", params.natural);
        getIntent().putExtra("previous_filters", new ArrayList());
        reloadResults(true);
    }

    /**
     * Same rule as onDealLoadFailedEvent, for reviews: each id is recorded once in noReviewIds and
     * its row redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpfulCommunityReviewsLoadFailedEvent(IdTitleHolder holder) {
        int position = this.adapter.getPositionForVintage(holder.id);
        if (position > 0 && !this.adapter.noReviewIds.contains(Long.valueOf(holder.id))) {
            if (!this.adapter.noReviewIds.contains(Long.valueOf(holder.id))) {
                this.adapter.noReviewIds.add(Long.valueOf(holder.id));
            }
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Only the first review of the page is kept, and only when none is cached yet. The page is
     * read without checking that its review list has an entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpfulCommunityReviewsLoadedEvent(ReviewsPage reviewsPage) {
        int position = this.adapter.getPositionForVintage(reviewsPage.id);
        if (position > 0 && this.adapter.reviewCache.get(reviewsPage.id, null) == null) {
            ReviewBackend review = reviewsPage.reviews.get(0);
            this.adapter.reviewCache.put(reviewsPage.id, review);
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * The new intent fully replaces the old one, so every filter now comes from it. Fields set
     * only in onCreate, such as merchantKey and offerOnly, keep their old values.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        reloadResults(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        if (android.R.id.home == i.getItemId()) {
            // Leaving via the home button drops the sticky facets, matching onBackPressed.
            EventBus.getDefault().removeStickyEvent(FacetFilter.class);
        }
        return super.onOptionsItemSelected(i);
    }

    /**
     * Badges are recounted here because the filter screen may have changed the extras while this
     * screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            if (this.adapter.filterHolder != null) {
                for (int i = 0; i < this.adapter.filterHolder.filterTabs.getTabCount(); i++) {
                    TabLayout.Tab tab = this.adapter.filterHolder.filterTabs.getTabAt(i);
                    ExploreResultsAdapter.setTabBadge(this.adapter.filterHelper.getSelectedNumberOfItems((FilterCategory) tab.getTag()), tab);
                }
            }
            this.recyclerView.post(new DispatchTask(this, 6));
        }
        // Puts this search's facets back as a sticky event if a back or home action removed them
        // earlier.
        if (this.facets != null && EventBus.getDefault().getStickyEvent(FacetFilter.class) == null) {
            EventBus.getDefault().postSticky(new FacetFilter(this.facets));
        }
    }

    /**
     * Stores the collapsed state, not the expanded one, so a missing key reads as false and the
     * bar starts expanded.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("app_bar_collapsed", !this.appBarExpanded);
        this.pagingHelper.onSaveInstanceState(state);
    }

    /**
     * Applies one tapped filter item, mostly like onItemsChanged, with some differences. Selecting
     * a grape, style or region also queues a lookup signal. Here wsa and natural store true or
     * false rather than removing the extra. The reload happens before the tab count is updated.
     */
    @Override
    public void onItemClicked(FilterItem item) {
        analytics.track(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FILTER_VALUE, "Event type", item.exclusive ? "Select" : "Unselect", "Filter", item.category.label, "Value", SearchFilterAdapter.getDisplayName(item, getResources()));
        GarvoDexSearch weSearch = (GarvoDexSearch) getIntent().getSerializableExtra("we_search");
        Bundle extras = getIntent().getExtras();
        switch (item.type.ordinal()) {
            case 1:
                ArrayList<String> countries = new ArrayList<>();
                if (extras.containsKey("countries")) {
                    countries = (ArrayList) extras.getSerializable("countries");
                }
                // Select adds a missing country; deselect removes a present one and marks the item
                // for "previous_filters". The same pattern is used for types and years below.
                if (!item.exclusive || countries.contains(item.value)) {
                    if (!item.exclusive && countries.contains(item.value)) {
                        countries.remove(item.value);
                        item.selected = true;
                    }
                } else {
                    countries.add(item.value);
                }
                getIntent().putExtra("countries", countries);
                break;
            case 2:
                ArrayList<Long> grapes = new ArrayList<>();
                if (extras.containsKey("grapes")) {
                    grapes = (ArrayList) extras.getSerializable("grapes");
                }
                Long grapeId = Long.valueOf(item.value);
                toggleIdInList(grapeId, grapes, item);
                getIntent().putExtra("grapes", grapes);
                if (item.exclusive) {
                    SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.UWP_GRAPE_LOOKUP, grapeId));
                }
                break;
            case 3:
                ArrayList<Long> foods = new ArrayList<>();
                if (extras.containsKey("foods")) {
                    foods = (ArrayList) extras.getSerializable("foods");
                }
                toggleIdInList(Long.valueOf(item.value), foods, item);
                getIntent().putExtra("foods", foods);
                break;
            case 4:
                ArrayList<WineType> types = new ArrayList<>();
                if (extras.containsKey("types")) {
                    types = (ArrayList) extras.getSerializable("types");
                }
                WineType wineType = WineType.get(Integer.valueOf(item.value));
                if (!item.exclusive || types.contains(wineType)) {
                    if (!item.exclusive && types.contains(wineType)) {
                        types.remove(wineType);
                        item.selected = true;
                    }
                } else {
                    types.add(wineType);
                }
                getIntent().putExtra("types", types);
                break;
            case 5:
                ArrayList<Long> styles = new ArrayList<>();
                if (extras.containsKey("styles")) {
                    styles = (ArrayList) extras.getSerializable("styles");
                }
                Long styleId = Long.valueOf(item.value);
                toggleIdInList(styleId, styles, item);
                getIntent().putExtra("styles", styles);
                if (item.exclusive) {
                    SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.UWP_STYLE_LOOKUP, styleId));
                }
                break;
            case 6:
                ArrayList<Long> regions = new ArrayList<>();
                if (extras.containsKey("regions")) {
                    regions = (ArrayList) extras.getSerializable("regions");
                }
                Long regionId = Long.valueOf(item.value);
                toggleIdInList(regionId, regions, item);
                getIntent().putExtra("regions", regions);
                if (item.exclusive) {
                    SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.UWP_REGION_LOOKUP, regionId));
                }
                break;
            case 7:
                ArrayList<Long> bottleSizes = new ArrayList<>();
                if (extras.containsKey("bottle_size_ids")) {
                    bottleSizes = (ArrayList) extras.getSerializable("bottle_size_ids");
                }
                toggleIdInList(Long.valueOf(item.value), bottleSizes, item);
                getIntent().putExtra("bottle_size_ids", bottleSizes);
                break;
            // Structure changes apply only when a "we_search" extra exists; otherwise the tap
            // changes no extra but still marks a switched-off item as selected.
            case 8:
                if (!item.exclusive) {
                    // keep the range of a switched-off structure filter so it can be restored later
                    item.selected = true;
                    if (extras.containsKey("we_search")) {
                        if (StructureDimension.ACIDITY.name().equals(item.value)) {
                            this.structureValues.put(item.value, weSearch.getAcidity());
                            weSearch.setAcidity(null);
                        } else if (StructureDimension.INTENSITY.name().equals(item.value)) {
                            this.structureValues.put(item.value, weSearch.getIntensity());
                            weSearch.setIntensity(null);
                        } else if (StructureDimension.FIZZINESS.name().equals(item.value)) {
                            this.structureValues.put(item.value, weSearch.getFizziness());
                            weSearch.setFizziness(null);
                        } else if (StructureDimension.SWEETNESS.name().equals(item.value)) {
                            this.structureValues.put(item.value, weSearch.getSweetness());
                            weSearch.setSweetness(null);
                        } else if (StructureDimension.TANNIN.name().equals(item.value)) {
                            this.structureValues.put(item.value, weSearch.getTannin());
                            weSearch.setTannin(null);
                        }
                        getIntent().putExtra("we_search", weSearch);
                        break;
                    }
                } else if (extras.containsKey("we_search")) {
                    if (StructureDimension.ACIDITY.name().equals(item.value)) {
                        weSearch.setAcidity(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                    } else if (StructureDimension.INTENSITY.name().equals(item.value)) {
                        weSearch.setIntensity(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                    } else if (StructureDimension.FIZZINESS.name().equals(item.value)) {
                        weSearch.setFizziness(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                    } else if (StructureDimension.SWEETNESS.name().equals(item.value)) {
                        weSearch.setSweetness(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                    } else if (StructureDimension.TANNIN.name().equals(item.value)) {
                        weSearch.setTannin(this.structureValues.containsKey(item.value) ? this.structureValues.get(item.value) : null);
                    }
                    getIntent().putExtra("we_search", weSearch);
                    break;
                }
                break;
            case 9:
                ArrayList<Integer> years = new ArrayList<>();
                if (extras.containsKey("wine_years")) {
                    years = (ArrayList) extras.getSerializable("wine_years");
                }
                Integer key = Integer.valueOf(item.value);
                if (!item.exclusive || years.contains(key)) {
                    if (!item.exclusive && years.contains(key)) {
                        years.remove(key);
                        item.selected = true;
                    }
                } else {
                    years.add(key);
                }
                getIntent().putExtra("wine_years", years);
                break;
            case 10:
                // Unlike onItemsChanged, switching wsa off stores false instead of removing the
                // key; the badge count still treats it as off.
                getIntent().putExtra("wsa", item.exclusive);
                if (weSearch != null) {
                    weSearch.setWsa(item.exclusive);
                }
                item.selected = !item.exclusive;
                break;
            case 11:
                if (item.exclusive) {
                    getIntent().putExtra("wsa_year", Integer.parseInt(item.value));
                } else {
                    getIntent().removeExtra("wsa_year");
                }
                if (weSearch != null) {
                    weSearch.setWsa_year(item.exclusive ? Integer.valueOf(Integer.parseInt(item.value)) : null);
                    weSearch.setWsa(item.exclusive ? Boolean.TRUE : null);
                    // When the search exists, "wsa" follows the year filter: TRUE when a year is
                    // chosen, and a null value when it is cleared. getSelectedNumberOfItems counts
                    // a null as off.
                    getIntent().putExtra("wsa", item.exclusive ? Boolean.TRUE : null);
                }
                item.selected = !item.exclusive;
                break;
            case 12:
                getIntent().putExtra("natural", item.exclusive);
                if (weSearch != null) {
                    weSearch.setNatural(item.exclusive);
                }
                item.selected = !item.exclusive;
                break;
            default:
                break;
        }
        if (item.selected) {
            ArrayList<FilterItem> previousItems = new ArrayList<>();
            if (extras.containsKey("previous_filters")) {
                previousItems = (ArrayList) extras.getSerializable("previous_filters");
            }
            if (!previousItems.contains(item)) {
                previousItems.add(item);
                getIntent().putExtra("previous_filters", previousItems);
            }
        }
        reloadResults(false);
        this.adapter.updateTabCount(item.category);
    }

    /**
     * When the user confirms the search, the current price extras are copied into the structure
     * search, which is then saved to the search history and reported to analytics. A missing
     * average rating is reported as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FindWinesEvent event) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            GarvoDexSearch search = (GarvoDexSearch) extras.getSerializable("we_search");
            if (search != null) {
                if (extras.containsKey("price_min")) {
                    search.setPrice_range_minimum(Float.valueOf(extras.getFloat("price_min", 0.0f)));
                }
                if (extras.containsKey("price_max")) {
                    search.setPrice_range_maximum(Float.valueOf(extras.getFloat("price_max", 0.0f)));
                }
                GarvoDexSearchUtils.saveSearchHistory(search);
                WineSearchTracker.getInstance().trackWineSearch(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FIND_WINES, search.getWine_types(), search.getPrice_range_minimum().floatValue(), search.getPrice_range_maximum().floatValue(), search.getAverage_rating() != null ? search.getAverage_rating().floatValue() : 0.0f, search.getWine_style_ids(), search.getRegion_ids(), search.getGrape_ids(), search.getCountry_codes(), search.getFood_pairing_ids(), search.getWine_years(), search.getWsa(), search.getNatural(), search.getBottle_size_ids());
            }
        }
    }

    /**
     * Resets every filter tab badge to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExploreUtils.ExploreFilterMarker marker) {
        ExploreResultsAdapter resultsAdapter = this.adapter;
        for (int i = 0; i < resultsAdapter.filterHolder.filterTabs.getTabCount(); i++) {
            ExploreResultsAdapter.setTabBadge(0, resultsAdapter.filterHolder.filterTabs.getTabAt(i));
        }
    }

    @Override
    public void onJsonResult(JSONObject json, boolean fromWeb) {
    }

    @Override
    public int getAnalyticsSource() {
        return 9;
    }
}
