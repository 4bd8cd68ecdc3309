/*
 * Feeds a RecyclerView of wine result cards, with an optional filter-and-sort header, an optional
 * offer subscribe band, a loading row and a no-results or offline row. Rows always follow one
 * layout: header rows first (counted by getHeaderCount), then one row per entry in vintages, then
 * the loading row, or the empty-state row when the list is empty and nothing is loading.
 * getItemCount, getItemViewType, getItemId and getVintageAtPosition each apply that same layout.
 * Price, review, deal and offer data arrive separately into caches keyed by vintage id and are
 * read back in bindWineCard, while loadPricesForRange requests deals and reviews for a range of
 * rows, starting on attach. The filter header turns the arguments bundle into filter chips through
 * buildFilterItems and reports tab, price, chip and sort changes to the hosting activity, which
 * reloads the results.
 */
package adapters;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.Deal;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.PromoPageInformation;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.DealResponse;
import com.soltator.elbevik.R;
import com.soltator.models.ExploreResultsSortData;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.FilterTabLayout;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.ViewUtils;

import analytics.Analytics;
import market.bands.SuperCardAdapter;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import app.vintage.ui.DealPrefetcher;
import app.vintage.ui.SearchConfig;
import app.vintage.ui.SignalTypeManager;
import app.vintage.ui.WineCardBinder;
import app.wine.filter.WineCategoryType;
import app.listeners.ClickHandler;
import androidx.core.content.ContextCompat;
import soltator.database.DatabaseHelper;
import scheduling.RowCallback;
import app.explore.FilterCategory;
import app.explore.SuggestionType;
import app.explore.SuperCardType;
import explorer.GarvoDexSearchUtils;
import facets.FilterUtils;
import app.feed.AnalyticsScreen;
import app.feed.SwitchingClickListener;
import app.feed.DelayedDispatcher;
import app.feed.ExploreUtils;
import app.feed.MentionHelper;
import app.feed.OfferLandingPageController;
import app.feed.PriceBadgeHelper;
import app.feed.PriceUtils;
import app.feed.UserVintageUris;
import app.feed.ImageUriResolver;
import holders.WineCardViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.MemoryPolicy;
import app.listeners2.ClickHandler2;
import app.listeners2.ClickDispatcher2;
import app.listeners2.VintageListAdapter;
import locale.LocaleProvider;
import settings.NetworkUtils;
import androidx.core.util.Pair;
import app.garvodex.filter.GarvoDexFilter;
import app.market.handlers.ActionClickListener;
import app.repository.ReviewRepository;
import app.search.FilterItem;
import app.dispatch2.TaskRunnable;
import app.wine.list.PerfectBottleAdapter;
import app.wine.list.FilterTabListener;
import app.wine.list.SearchFilterAdapter;
import app.wine.list.WineFilterChipAdapter;
import app.feed2.WishlistCheckListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ExploreResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int INITIAL_OFFSET = 0;
    /**
     * When true, bindWineCard falls back to a vintage's own market price when priceCache has no
     * entry for it, and bindCheckoutDeal uses the adapter-wide checkoutPrice instead of the
     * per-vintage checkoutPriceCache.
     */
    public boolean useCheckoutPrice;
    /**
     * Adds one header row, counted by getHeaderCount and getItemCount, which getItemViewType maps
     * to the offer subscribe band (view type 5).
     */
    public boolean hasSearchHeader;
    public boolean showSelectionMode;
    /**
     * Shows the wishlist checkbox on each card; its change listener is attached only in
     * onCreateViewHolder, so the flag must be set before cards are created or existing cards get
     * no listener.
     */
    public boolean showCheckboxes;
    /**
     * Enables the recommendation signal strip on each card, which appears only once
     * SignalTypeManager reports it is ready.
     */
    public boolean showRecommendations;
    public String sourceName;
    public CheckoutPriceBackend checkoutPrice;
    public Facets facets;
    public String pendingQuery;
    public int pendingCount;
    public SuperCardType sortState;
    /**
     * Adds a trailing loading row (view type 1) and suppresses the no-results row; appendVintages
     * clears it when the next page arrives and reuses its slot for the first new vintage.
     */
    public boolean hasLoadingFooter;
    /**
     * A non-null value shows the search box and merchant logo in the header and sends bindWineCard
     * to the price branch that can also draw strike-through prices.
     */
    public Long merchantId;
    public Currency currency;
    /**
     * Last row index passed to loadPricesForRange on attach, so rows 0 through prefetchCount
     * inclusive are prefetched; 0 prefetches only the first row.
     */
    public int prefetchCount;
    /**
     * When true, onAttachedToRecyclerView still clears the existing scroll listeners but adds no
     * new PagingScrollListener.
     */
    public boolean scrollListenerAdded;
    /**
     * Latches after the first bind of the offer band, so trackBandShown runs once for this adapter
     * rather than on every rebind.
     */
    public boolean offerBandShown;
    public SearchFilterAdapter filterAdapter;
    /**
     * Holds the most recently created filter header; methods that reach into the header either
     * check it for null or swallow the failure when it is absent.
     */
    public FilterHeaderViewHolder filterHolder;
    public SearchConfig mixedCaseHelper;
    public boolean hideMarketPrices;
    /**
     * Like a non-null merchantId, either this flag or hideMarketPrices routes bindWineCard to the
     * branch that shows strike prices; showCheckoutPrices also tints the note view, hides the
     * review and shows the checkout deal footer instead.
     */
    public boolean showCheckoutPrices;
    /** Set by the market promo-offers band (app.vintage.ui.PromoOffersController). */
    public boolean promoMode;
    /** Size of the promo band's trimmed vintage list (PromoOffersController). */
    public int itemCount;
    /**
     * Result rows in display order; every read and write in this adapter goes through synchronized
     * methods, and an index here plus getHeaderCount gives the adapter position.
     */
    public final List<Vintage> vintages = new ArrayList<>();
    public ExploreResultsSortData sortData = ExploreResultsSortData.HIGHEST_RATED;
    /**
     * Stays null until setPriceAvailabilities receives a non-null array; while it is null,
     * attaching does no prefetch and loadPricesForRange reads deal ids from each vintage's own
     * market price instead.
     */
    public LongSparseArray<PriceAvailabilityResponse.Price> priceCache = null;
    /**
     * When false, loadPricesForRange still prefetches deals but skips fetching reviews for the
     * rows without one.
     */
    public boolean loadMarketPrices = true;
    /**
     * Best review per vintage id; a hit makes bindWineCard show the review block, unless
     * showCheckoutPrices is set, instead of reserving the placeholder margin.
     */
    public final LongSparseArray<ReviewBackend> reviewCache = new LongSparseArray<>(10);
    /**
     * Vintage ids known to have no review, so their cards don't reserve the reviewMargin
     * placeholder while waiting for one.
     */
    public final List<Long> noReviewIds = new ArrayList<>();
    /**
     * Vintage ids known to have no deal, checked by bindCheckoutDeal in the same way noReviewIds
     * is checked for reviews.
     */
    public final List<Long> noDealIds = new ArrayList<>();
    /**
     * Per-vintage value that bindWineCard passes to headline.setText as an int when present;
     * without an entry the headline stays empty.
     */
    public final LongSparseArray<Integer> ratingCountCache = new LongSparseArray<>(10);
    /**
     * Per-vintage pair read as a drawable resource (first) for the badge and a text resource
     * (second) for the footer; any entry also suppresses the review placeholder margin.
     */
    public final LongSparseArray<Pair<Integer, Integer>> offerIconCache = new LongSparseArray<>(10);
    /**
     * Per-vintage checkout price consulted by bindCheckoutDeal only when useCheckoutPrice is
     * false.
     */
    public LongSparseArray<CheckoutPriceBackend> checkoutPriceCache = new LongSparseArray<>(10);
    /**
     * Every text seen by the merchant search box; a text already in it is neither added nor
     * dispatched again, so retyping an earlier query sends no new search.
     */
    public final List<String> searchHistory = new ArrayList<>();
    public FragmentActivity activity;
    /**
     * When false, the winery and region mood images are skipped and the card falls back to the
     * vintage background or label image.
     */
    public final boolean showImages;
    /**
     * A non-null value adds the filter header at position 0; the sort, price and chip callbacks
     * cast it to ExploreResultsActivity, so whenever the header is shown it must be that type.
     */
    public FilterTabListener activityCallbacks;
    /**
     * Receives tab clicks and supplies the selected count for each tab badge; updateTabCount calls
     * it without a null check once a header exists.
     */
    public FilterTabLayout.IHelper filterHelper;
    /**
     * Seeds the header's price filter; it is used only when maxPrice is also non-null, and both
     * are clamped to at least zero.
     */
    public Float minPrice;
    public Float maxPrice;
    /**
     * Filter state read by createFilterHeader, buildFilterItems and hasMissingFilter; these call
     * containsKey on it directly, so it must be non-null whenever the filter header is built.
     */
    public Bundle arguments;
    public AnalyticsScreen bannerCallback;
    /**
     * Drives the offer subscribe band, from wiring its email input at creation to tracking when
     * the band is first shown.
     */
    public final OfferLandingPageController subscribeBanner;

    /**
     * Row used when the list is empty, nothing is loading and the device is online;
     * onBindViewHolder wires its clear-all-filters control.
     */
    public static class NoResultsViewHolder extends RecyclerView.ViewHolder {
        public final View clearAllFiltersView;

        public NoResultsViewHolder(View view) {
            super(view);
            this.clearAllFiltersView = view.findViewById(R.id.clear_all_filters);
        }
    }

    /**
     * Chosen instead of the no-results row when NetworkUtils reports offline; onBindViewHolder
     * binds nothing to it.
     */
    public static class OfflineViewHolder extends RecyclerView.ViewHolder {
        public OfflineViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Turns images on and passes null callbacks, filter helper, price range and arguments, so this
     * adapter never produces a filter header row and never reads the bundle.
     */
    public ExploreResultsAdapter(FragmentActivity fragmentActivity, FragmentManager fragmentManager, AnalyticsScreen analyticsScreen) {
        this(fragmentActivity, fragmentManager, true, null, null, null, null, null, analyticsScreen);
    }

    /**
     * A positive count activates the tab, lightens its text and shows the number in the badge, so
     * count 3 shows "3"; zero or less deactivates the tab, uses the backdrop text colour and hides
     * the badge. The tab's custom view must contain both R.id.badge and android.R.id.text1.
     */
    public static void setTabBadge(int count, TabLayout.Tab tab) {
        TextView badgeView = (TextView) tab.getCustomView().findViewById(R.id.badge);
        if (count > 0) {
            tab.getCustomView().setActivated(true);
            ((TextView) tab.getCustomView().findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(tab.getCustomView().getContext(), R.color.smoke_light));
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
            return;
        }
        tab.getCustomView().setActivated(false);
        ((TextView) tab.getCustomView().findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(tab.getCustomView().getContext(), R.color.smoke_backdrop));
        badgeView.setVisibility(View.GONE);
    }

    /** Replaces the results with the given vintages (the promo band's whole list). */
    public synchronized void setVintages(List<Vintage> list) {
        this.vintages.clear();
        this.vintages.addAll(list);
        notifyDataSetChanged();
    }

    public synchronized void appendVintages(List<Vintage> list) {
        // Taken before adding, so it indexes the first new row, or the row after the loading row
        // when one is showing.
        int itemCount = getItemCount();
        this.vintages.addAll(list);
        // The sizes match only when the list was empty before, so the no-results row goes away;
        // with no loading row to reuse, a full refresh is simplest.
        if (this.vintages.size() == list.size() && !this.hasLoadingFooter) {
            notifyDataSetChanged();
        } else if (this.hasLoadingFooter) {
            this.hasLoadingFooter = false;
            notifyItemChanged(itemCount - 1);
            if (list.size() > 1) {
                notifyItemRangeInserted(itemCount, list.size() - 1);
            }
        } else {
            // With no loading row the new vintages follow the last existing one, so all of them
            // are inserted at the old count.
            notifyItemRangeInserted(itemCount, list.size());
        }
    }

    /**
     * Compares only against list, not against earlier entries in added, so two equal items offered
     * in one pass both end up in added.
     */
    public final void addIfNotDuplicate(FilterItem filterItem, List<FilterItem> list, List<FilterItem> added) {
        if (list.contains(filterItem)) {
            filterItem = null;
        }
        if (filterItem != null) {
            added.add(filterItem);
        }
    }

    @Override
    public synchronized int getItemCount() {
        // One row per vintage, plus one each for the offer band, the loading row, the empty-state
        // row (only when empty and not loading) and the filter header. With callbacks set, no
        // band, no vintages and no loading row, the count is 0+0+0+1+1 = 2.
        return this.vintages.size() + (this.hasSearchHeader ? 1 : 0) + (this.hasLoadingFooter ? 1 : 0)
                + (this.vintages.size() == 0 && !this.hasLoadingFooter ? 1 : 0) + (this.activityCallbacks == null ? 0 : 1);
    }

    @Override
    public synchronized long getItemId(int position) {
        // The filter header always has id 0, which stable ids need to keep it distinct from the
        // other fixed rows.
        if (position == 0 && this.activityCallbacks != null) {
            return 0L;
        }
        // Fixed ids for the search header, the empty-state row and the loading row
        if ((position == 0 || position == 1) && this.hasSearchHeader) {
            return 4358392L;
        }
        if (position == getHeaderCount() && this.vintages.size() == 0) {
            // The empty-state row's id is Long.MAX_VALUE - 1, one below the loading row's id, so
            // the two fixed rows never share an id.
            return 9223372036854775806L;
        }
        if ((position == getHeaderCount() && this.hasLoadingFooter) || position - getHeaderCount() == this.vintages.size()) {
            return Long.MAX_VALUE;
        }
        // Vintage rows use the vintage's own id, so with stable ids on, each vintage id must
        // appear only once in the list.
        return getVintageAtIndex(position - getHeaderCount()).getId();
    }

    @Override
    public synchronized int getItemViewType(int position) {
        if (position == 0 && this.activityCallbacks != null) {
            return 2;
        }
        if ((position == 0 || position == 1) && this.hasSearchHeader) {
            return 5;
        }
        // The offline check runs only for the empty-state slot, so going offline never replaces
        // wine cards that are already loaded.
        if (position == getHeaderCount() && this.vintages.size() == 0 && !this.hasLoadingFooter && !NetworkUtils.isOnline()) {
            return 4;
        }
        if (position == getHeaderCount() && this.vintages.size() == 0 && !this.hasLoadingFooter) {
            return 3;
        }
        // With one header, 3 vintages and a loading row, positions 1 to 3 are cards, and position
        // 4 exceeds 3+1-1 = 3, so it becomes the loading row (type 1).
        return (position == getHeaderCount() && this.hasLoadingFooter) || position > this.vintages.size() + getHeaderCount() - 1 ? 1 : 0;
    }

    /**
     * Inserts the whole block at index 0, keeping its internal order, so each later block added in
     * buildFilterItems lands in front of the earlier ones.
     */
    public final void prependItems(List<FilterItem> list, List<FilterItem> added) {
        if (!added.isEmpty()) {
            list.addAll(0, added);
        }
    }

    /**
     * A null argument is ignored; the first non-null array becomes the cache itself, and later
     * arrays are merged into it, with entries that share a vintage id overwritten by the newer
     * price.
     */
    public void setPriceAvailabilities(LongSparseArray<PriceAvailabilityResponse.Price> prices) {
        if (prices != null) {
            LongSparseArray<PriceAvailabilityResponse.Price> current = this.priceCache;
            if (current != null) {
                current.putAll(prices);
            } else {
                this.priceCache = prices;
            }
        }
    }

    /**
     * A tab is faded to half opacity only when its category has facets but the lookup finds no
     * facet or a facet with no ids; categories without facets stay opaque. Any exception, such as
     * a tag that is not a FilterCategory, leaves the tab as it was.
     */
    public final void updateTabAlpha(TabLayout.Tab tab) {
        try {
            FilterCategory filterCategory = (FilterCategory) tab.getTag();
            boolean hasFacets = FilterUtils.hasFacets(filterCategory);
            float alpha = 1.0f;
            if (hasFacets) {
                Facet facet = FilterUtils.findFacet(filterCategory, this.facets);
                View view = tab.getCustomView();
                if (facet == null || facet.ids == null || facet.ids.isEmpty()) {
                    alpha = 0.5f;
                }
                view.setAlpha(alpha);
            } else {
                tab.getCustomView().setAlpha(1.0f);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Refreshes the fade on every tab; when there is no header yet, the failure is swallowed and
     * nothing changes.
     */
    public final void updateAllTabAlphas() {
        try {
            for (int index = 0; index < this.filterHolder.filterTabs.getTabCount(); index++) {
                updateTabAlpha(this.filterHolder.filterTabs.getTabAt(index));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing until both the header and the merchant exist. It loads the merchant's medium
     * square image with the bordered transformation, using the square placeholder for both loading
     * and error, and puts the merchant name into the search hint.
     */
    public void bindMerchantHeader(Merchant merchant) {
        if (this.filterHolder != null && merchant != null) {
            if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_medium_square() != null) {
                RequestCreator request = Picasso.get().load(merchant.getWineImage().getVariation_medium_square());
                int placeholder = R.drawable.thumbnail_placeholder_square;
                request.placeholder(placeholder);
                request.error(placeholder);
                request.noFade();
                request.fit();
                Transformation imageTransformation = PicassoHelper.borderedProfileTransformation;
                request.transform(imageTransformation);
                request.into(this.filterHolder.merchantLogo, null);
            } else {
                this.filterHolder.merchantLogo.setImageResource(R.drawable.thumbnail_placeholder_square);
            }
            this.filterHolder.searchEditText.setHint(this.activity.getString(R.string.search_x, merchant.getName()));
        }
    }

    /**
     * Splits rows from..to inclusive into those whose price is a deal of type xdo, keyed by row
     * index for DealPrefetcher, and all other vintages, which go to the review fetch when
     * loadMarketPrices is set.
     */
    public final void loadPricesForRange(int from, int to) {
        int size = to - from + 1;
        ArrayList<Vintage> withoutDeal = new ArrayList<>(size);
        SparseArrayCompat<Long> dealIds = new SparseArrayCompat<>(size);
        // Stops at whichever comes first, to or the end of vintages, so a range past the list only
        // covers the rows that exist; the initial capacity is only a size hint.
        for (; from <= to && this.vintages.size() > from; from++) {
            Vintage vintage = this.vintages.get(from);
            PriceAvailability priceAvailability = vintage.getPriceAvailability();
            LongSparseArray<PriceAvailabilityResponse.Price> prices = this.priceCache;
            // A cached price always takes precedence, and its own id is used as the deal id when
            // its type is xdo.
            if (prices != null && prices.containsKey(vintage.getId()) && this.priceCache.get(vintage.getId()) != null
                    && PriceAvailabilityType.xdo == this.priceCache.get(vintage.getId()).type) {
                dealIds.put(from, this.priceCache.get(vintage.getId()).id);
            } else if (this.priceCache == null && priceAvailability != null && priceAvailability.getMarketPrice() != null
                    && PriceAvailabilityType.xdo == priceAvailability.getMarketPrice().getType()) {
                dealIds.put(from, priceAvailability.getMarket_price_id());
            } else {
                withoutDeal.add(vintage);
            }
        }
        // Called even when no deal ids were found, so DealPrefetcher receives an empty array in
        // that case.
        DealPrefetcher.prefetchDeals(this, dealIds);
        if (this.loadMarketPrices) {
            ReviewRepository.fetchBestReviewsForVintages(this, withoutDeal);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Paging and the first prefetch are set up only when prices were supplied before
        // attaching; with a null priceCache neither happens.
        if (this.priceCache != null) {
            // All existing scroll listeners are removed first, so reattaching never stacks a
            // second PagingScrollListener from an earlier attach.
            recyclerView.clearOnScrollListeners();
            if (!this.scrollListenerAdded) {
                recyclerView.addOnScrollListener(new PagingScrollListener(this));
            }
            loadPricesForRange(0, this.prefetchCount);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                bindWineCard(holder, position);
                return;
            case 2:
                if (holder instanceof FilterHeaderViewHolder) {
                    final FilterHeaderViewHolder filterHeader = (FilterHeaderViewHolder) holder;
                    // The search box starts hidden on every bind and is shown again only for a
                    // merchant, so a recycled header never keeps a stale search box.
                    filterHeader.searchContainer.setVisibility(View.GONE);
                    updateAllTabAlphas();
                    if (this.merchantId != null) {
                        RowCallback searchAction = new RowCallback(this, 14);
                        // Typed text goes through this DelayedDispatcher, built with a delay of
                        // 800 around a RowCallback, instead of searching on each keystroke.
                        final DelayedDispatcher dispatcher = new DelayedDispatcher(800L, searchAction);
                        filterHeader.searchContainer.setVisibility(View.VISIBLE);
                        filterHeader.searchEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The clear button is shown only while the box holds text.
                                if (TextUtils.isEmpty(editable)) {
                                    filterHeader.clearSearchButton.setVisibility(View.GONE);
                                } else {
                                    filterHeader.clearSearchButton.setVisibility(View.VISIBLE);
                                }
                                // A text is dispatched only the first time it appears; for
                                // example, typing "ab" and then deleting back to "a" sends nothing
                                // for the second "a".
                                if (!ExploreResultsAdapter.this.searchHistory.contains(editable.toString())) {
                                    ExploreResultsAdapter.this.searchHistory.add(editable.toString());
                                    dispatcher.dispatch(editable.toString(), false);
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                            }
                        });
                        // The clear button shares the same dispatcher, so clearing goes through
                        // the same delayed search path.
                        filterHeader.clearSearchButton.setOnClickListener(new ClickDispatcher2(this, filterHeader, dispatcher, 2));
                        // The merchant is loaded from the database on every bind of the header;
                        // bindMerchantHeader ignores a null result.
                        bindMerchantHeader(DatabaseHelper.getMerchantDao2().load(this.merchantId));
                    }
                    // The label is written through filterHolder, the most recently created header,
                    // while the click listener below updates the header being bound.
                    this.filterHolder.sortText.setText(this.sortData.getSortByText());
                    filterHeader.sortContainer.setOnClickListener(view -> {
                        // The sort choices are the menu ids ExploreResultsSortData maps; a choice
                        // reloads the results in that order.
                        PopupMenu popup = new PopupMenu(this.activity, filterHeader.sortContainer);
                        for (ExploreResultsSortData data : ExploreResultsSortData.values()) {
                            popup.getMenu().add(0, data.sortById, 0, data.getSortByText());
                        }
                        popup.setOnMenuItemClickListener(item -> {
                            // The chosen sort is stored on the adapter before the reload, so the
                            // activity and the next header bind both see it.
                            this.sortData = ExploreResultsSortData.getExploreResultsSortData(item.getItemId());
                            filterHeader.sortText.setText(this.sortData.getSortByText());
                            ((ExploreResultsActivity) this.activityCallbacks).reloadResults(false);
                            return true;
                        });
                        popup.show();
                    });
                }
                return;
            case 3:
                if (holder instanceof NoResultsViewHolder) {
                    ((NoResultsViewHolder) holder).clearAllFiltersView.setOnClickListener(new SwitchingClickListener(this, 9));
                }
                return;
            case 5:
                if (holder instanceof OfferLandingPageController.SubscribeViewHolder) {
                    OfferLandingPageController controller = this.subscribeBanner;
                    OfferLandingPageController.SubscribeViewHolder offerHolder = (OfferLandingPageController.SubscribeViewHolder) holder;
                    // Only the first bind of the band records the shown event, together with the
                    // band's adapter position at that time.
                    if (!this.offerBandShown) {
                        this.offerBandShown = true;
                        controller.trackBandShown(position);
                    }
                }
                return;
            case 6:
                if (holder instanceof WineCardBinder.MixedCaseViewHolder) {
                    WineCardBinder.bindMixedCase((WineCardBinder.MixedCaseViewHolder) holder, this.activity, null, null, null, null, false, null, false);
                }
                return;
            // Loading and offline rows carry only static layout, so there is nothing to bind.
            default:
                return;
        }
    }

    /**
     * Binds one result card in four stages, each depending on the caches: it resets every optional
     * view, fills in rating, images, names and origin, chooses a price display from priceCache or
     * the vintage's embedded prices, and then picks a footer from the review, checkout deal or
     * offer caches. A position outside the vintages returns without touching the holder.
     */
    private void bindWineCard(RecyclerView.ViewHolder holder, int position) {
        Vintage vintage = getVintageAtPosition(position);
        if (vintage == null) {
            return;
        }
        WineCardViewHolder cardHolder = (WineCardViewHolder) holder;
        // Holders are recycled, so every optional view is hidden or cleared first; each later
        // stage shows only what this vintage has.
        cardHolder.title.setText("");
        cardHolder.headline.setText("");
        cardHolder.footerGroup.setVisibility(View.VISIBLE);
        cardHolder.footerBackground.setVisibility(View.VISIBLE);
        cardHolder.noteView.setBackgroundColor(ContextCompat.getColor(this.activity, this.showCheckoutPrices ? R.color.barrel_bright : R.color.glass_light));
        cardHolder.profileImage.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        cardHolder.review.setText((CharSequence) null);
        cardHolder.wishlist.setVisibility(this.showCheckboxes ? View.VISIBLE : View.GONE);
        // View.INVISIBLE keeps the space reserved; View.GONE collapses it.
        cardHolder.vintageRating.setVisibility(View.INVISIBLE);
        cardHolder.ratingCount.setVisibility(View.INVISIBLE);
        cardHolder.starRating.setVisibility(View.INVISIBLE);
        cardHolder.reviewRating.setVisibility(View.GONE);
        cardHolder.reviewGroup.setVisibility(View.GONE);
        cardHolder.review.setVisibility(View.GONE);
        cardHolder.wineEditorGroup.setVisibility(View.GONE);
        cardHolder.timerGroup.setVisibility(View.GONE);
        cardHolder.footerText.setVisibility(View.GONE);
        cardHolder.wineEditor.setVisibility(View.GONE);
        cardHolder.reviewMargin.setVisibility(View.GONE);
        cardHolder.profileImage.setVisibility(View.GONE);
        cardHolder.badge.setVisibility(View.INVISIBLE);
        cardHolder.wineImage.setVisibility(View.GONE);
        cardHolder.perfectBottleGroup.setVisibility(View.GONE);
        cardHolder.avgPrice.setVisibility(View.GONE);
        cardHolder.buyButton.setVisibility(View.GONE);
        cardHolder.avgPriceGroup.setVisibility(View.GONE);
        cardHolder.offerOldPrice.setVisibility(View.GONE);
        PriceBadgeHelper.hideBadges(cardHolder.discountBadgeContainer);
        // Filled only when the cache has an entry, so a missing entry leaves the headline cleared
        // from the reset above.
        if (this.ratingCountCache.containsKey(vintage.getId())) {
            cardHolder.headline.setText(this.ratingCountCache.get(vintage.getId()).intValue());
        }
        Statistics statistics = ImageUriResolver.buildStatistics(vintage);
        // Stars and score appear only for a positive average; for example, an average of 3.86
        // shows "3.9", formatted with the default locale's decimal separator.
        if (statistics.ratingsAverage != null && statistics.ratingsAverage.floatValue() > 0.0f) {
            cardHolder.starRating.setVisibility(View.VISIBLE);
            cardHolder.vintageRating.setVisibility(View.VISIBLE);
            cardHolder.starRating.setRating(statistics.ratingsAverage.floatValue());
            cardHolder.vintageRating.setText(String.format("%.1f", statistics.ratingsAverage));
            // Below the threshold, the count line shows the all-vintages text in place of a
            // number.
            if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
                cardHolder.ratingCount.setVisibility(View.VISIBLE);
                cardHolder.ratingCount.setText(R.string.all_vintages);
            } else if (statistics.ratingsCount != null && statistics.ratingsCount.intValue() > 0) {
                cardHolder.ratingCount.setVisibility(View.VISIBLE);
                cardHolder.ratingCount.setText(this.activity.getResources().getQuantityString(R.plurals.ratings_plural, statistics.ratingsCount.intValue(), Integer.toString(statistics.ratingsCount.intValue())));
            }
        }
        // Falls back to the label image when the vintage has no background image.
        Uri backgroundUri = ImageUriResolver.getBackgroundUri(vintage);
        if (backgroundUri == null) {
            backgroundUri = ImageUriResolver.getLabelUri(vintage);
        }
        // Mood image priority is the winery background, then the region image, then the vintage
        // background or label; the first two require showImages and a URI for the screen density.
        boolean hasWineryBackground = this.showImages && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null && vintage.getLocal_wine().getLocal_winery().getBackgroundImage() != null && ImageUriResolver.getVariationUriForDensity(vintage.getLocal_wine().getLocal_winery().getBackgroundImage()) != null;
        boolean hasRegionImage = this.showImages && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_region() != null && vintage.getLocal_wine().getLocal_region().getWineImage() != null && ImageUriResolver.getVariationUriForDensity(vintage.getLocal_wine().getLocal_region().getWineImage()) != null;
        if (hasWineryBackground) {
            cardHolder.moodImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestCreator request = Picasso.get().load(ImageUriResolver.getVariationUriForDensity(vintage.getLocal_wine().getLocal_winery().getBackgroundImage()));
            request.fit();
            request.noFade();
            request.into(cardHolder.moodImage, null);
        } else if (hasRegionImage) {
            cardHolder.moodImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestCreator request = Picasso.get().load(ImageUriResolver.getVariationUriForDensity(vintage.getLocal_wine().getLocal_region().getWineImage()));
            request.fit();
            request.noFade();
            request.into(cardHolder.moodImage, null);
        } else if (backgroundUri != null) {
            // Only this fallback fits the whole image and hands BitmapBackgroundCallback the image
            // view; the first two cases crop to fill.
            cardHolder.moodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RequestCreator request = Picasso.get().load(backgroundUri);
            request.placeholder(R.drawable.thumbnail_placeholder_square);
            ImageView imageView = cardHolder.moodImage;
            request.into(imageView, new BitmapBackgroundCallback(this, imageView));
        }
        Uri bottleImageUri = ImageUriResolver.getBottleImageUri(vintage);
        // A bottle image shows the bottle group in place of the label; otherwise the label is
        // loaded with a white border.
        if (bottleImageUri != null) {
            ImageView bottleImage = cardHolder.wineImagePerfectBottle;
            cardHolder.perfectBottleGroup.setVisibility(View.VISIBLE);
            RequestCreator request = Picasso.get().load(bottleImageUri);
            request.noFade();
            request.placeholder(PerfectBottleAdapter.placeholderDrawable(bottleImage.getContext()));
            request.noFade();
            // Bottle images skip the memory cache on lookup and storage.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.into(bottleImage, null);
        } else {
            ImageView labelImage = cardHolder.wineImage;
            labelImage.setVisibility(View.VISIBLE);
            RequestCreator request = Picasso.get().load(ImageUriResolver.getLabelUri(vintage));
            int placeholder = R.drawable.thumbnail_placeholder;
            request.error(placeholder);
            request.noFade();
            request.placeholder(placeholder);
            request.noFade();
            request.fit();
            Transformation imageTransformation = PicassoHelper.whiteBorderTransformation;
            request.transform(imageTransformation);
            request.into(labelImage, null);
        }
        String wineryName;
        // The lightweight winery name is used only when there is no winery id; with an id, the
        // name comes from the database, and any missing link yields an empty name.
        if (vintage.getLocal_wine() != null) {
            if (vintage.getLocal_wine().getWinery_id() == null && vintage.getLocal_wine().getLightWinery() != null
                    && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getName())) {
                wineryName = vintage.getLocal_wine().getLightWinery().getName();
            } else {
                Winery winery;
                if (vintage.getLocal_wine().getWinery_id() != null) {
                    winery = DatabaseHelper.getWineryDao2().load(vintage.getLocal_wine().getWinery_id());
                } else {
                    winery = null;
                }
                if (winery != null && !TextUtils.isEmpty(winery.getName())) {
                    wineryName = winery.getName();
                } else {
                    wineryName = "";
                }
            }
        } else {
            wineryName = "";
        }
        cardHolder.wineryName.setText(wineryName);
        String year = vintage.getYear();
        String name = vintage.getLocal_wine() != null ? vintage.getLocal_wine().getName() : null;
        // The year is appended after a space only when present, so "Reserva" and "2015" give
        // "Reserva 2015"; a null name with a year gives " 2015".
        if (!TextUtils.isEmpty(year)) {
            StringBuilder sb = new StringBuilder();
            if (name == null) {
                name = "";
            }
            sb.append(name);
            sb.append(" ");
            sb.append(year == null ? "" : year);
            name = sb.toString();
        }
        cardHolder.wineName.setText(name);
        // The origin row needs either a region name or a country code; otherwise both the text and
        // the flag are hidden.
        if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_region() != null && (!TextUtils.isEmpty(vintage.getLocal_wine().getLocal_region().getName()) || !TextUtils.isEmpty(vintage.getLocal_wine().getLocal_region().getCountry()))) {
            cardHolder.country.setVisibility(View.VISIBLE);
            cardHolder.countryFlag.setVisibility(View.VISIBLE);
            String language = LocaleProvider.getInstance().getLocale().getLanguage();
            String country = vintage.getLocal_wine().getLocal_region().getCountry();
            // The country code is shown as a country name in the app's current language, rather
            // than the device's.
            String displayCountry = new Locale(language, country).getDisplayCountry();
            if (!TextUtils.isEmpty(vintage.getLocal_wine().getLocal_region().getName())) {
                // With a region name, both names are combined through the region_country format
                // string; otherwise only the country name is shown.
                cardHolder.country.setText(this.activity.getString(R.string.region_country, vintage.getLocal_wine().getLocal_region().getName(), displayCountry));
            } else {
                cardHolder.country.setText(displayCountry);
            }
            cardHolder.countryFlag.setImageDrawable(ViewUtils.getCountryFlagDrawable(this.activity, vintage.getLocal_wine().getLocal_region().getCountry()));
        } else {
            cardHolder.country.setVisibility(View.GONE);
            cardHolder.countryFlag.setVisibility(View.GONE);
        }
        if (this.showCheckboxes) {
            // The checked state is set after the listener attached at creation, so that listener
            // also runs on this programmatic change.
            cardHolder.wishlist.setChecked(UserVintageUris.isWishlisted(null, vintage));
        }
        LongSparseArray<PriceAvailabilityResponse.Price> prices = this.priceCache;
        // The price cached by setPriceAvailabilities, or null when there is no cache or no entry
        // for this vintage.
        PriceAvailabilityResponse.Price price = (prices == null || !prices.containsKey(vintage.getId())) ? null : this.priceCache.get(vintage.getId());
        // Plain listing mode: buyable prices go to the buy button, ppc prices go to the
        // average-price group labelled as online, and with nothing better the median shows as an
        // average price.
        if (this.merchantId == null && !this.showCheckoutPrices && !this.hideMarketPrices) {
            if (price != null) {
                // The discount badge is shown before the price view is chosen, whether or not the
                // price type is one that gets drawn.
                PriceBadgeHelper.showPrice(price, cardHolder.discountBadgeContainer);
                if (PriceUtils.visibleTypes.contains(price.type)) {
                    showFancyPrice(cardHolder.buyButton, price.amount, this.currency);
                } else if (PriceAvailabilityType.ppc.equals(price.type)) {
                    showMarketPrice(cardHolder, price.amount, true, this.currency);
                }
            } else {
                // The embedded market price is used only with useCheckoutPrice, a positive amount
                // and a type that is either visible or ppc; the strike price is drawn only for
                // visible types.
                if (this.useCheckoutPrice && vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null && vintage.getPriceAvailability().getMarketPrice().getAmount() > 0.0f && (PriceUtils.visibleTypes.contains(vintage.getPriceAvailability().getMarketPrice().getType()) || PriceAvailabilityType.ppc.equals(vintage.getPriceAvailability().getMarketPrice().getType()))) {
                    PriceBadgeHelper.showMarketPrice(vintage.getPriceAvailability(), cardHolder.discountBadgeContainer);
                    MarketPrice marketPrice = vintage.getPriceAvailability().getMarketPrice();
                    if (PriceUtils.visibleTypes.contains(marketPrice.getType())) {
                        showFancyPrice(cardHolder.buyButton, marketPrice.getAmount(), vintage.getPriceAvailability().getCurrency());
                        if (vintage.getPriceAvailability().getMarketPrice() != null) {
                            showStrikePrice(cardHolder.offerOldPrice, vintage.getPriceAvailability().getMarketPrice().getDiscounted_from(), vintage.getPriceAvailability().getCurrency());
                        }
                    } else if (PriceAvailabilityType.ppc.equals(marketPrice.getType())) {
                        showMarketPrice(cardHolder, marketPrice.getAmount(), true, vintage.getPriceAvailability().getCurrency());
                    }
                } else if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMedian() != null && vintage.getPriceAvailability().getMedian().getAmount() > 0.0f) {
                    float amount = vintage.getPriceAvailability().getMedian().getAmount();
                    Currency currency = this.currency;
                    showMarketPrice(cardHolder, amount, false, currency == null ? vintage.getPriceAvailability().getCurrency() : currency);
                }
            }
        } else {
            // Merchant, checkout or hidden-market mode: the price fields are gathered from the
            // cache or the embedded market price, then drawn once below.
            Float amount;
            Float discountedFrom;
            Currency currency;
            PriceAvailabilityType type;
            if (price != null) {
                amount = price.amount;
                discountedFrom = price.discounted_from;
                currency = this.currency;
                type = price.type;
                PriceBadgeHelper.showPrice(price, cardHolder.discountBadgeContainer);
            } else {
                if (this.useCheckoutPrice && vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null && vintage.getPriceAvailability().getMarketPrice().getAmount() > 0.0f && (PriceUtils.visibleTypes.contains(vintage.getPriceAvailability().getMarketPrice().getType()) || PriceAvailabilityType.ppc.equals(vintage.getPriceAvailability().getMarketPrice().getType()))) {
                    PriceBadgeHelper.showMarketPrice(vintage.getPriceAvailability(), cardHolder.discountBadgeContainer);
                    MarketPrice marketPrice = vintage.getPriceAvailability().getMarketPrice();
                    if (PriceUtils.visibleTypes.contains(marketPrice.getType())) {
                        showFancyPrice(cardHolder.buyButton, marketPrice.getAmount(), vintage.getPriceAvailability().getCurrency());
                    }
                }
                amount = null;
                discountedFrom = null;
                currency = null;
                type = null;
            }
            if (price == null) {
                // When priceCache has no entry, the embedded market price fills the fields; a
                // missing price availability or market price throws and leaves them null, so no
                // price is drawn.
                try {
                    MarketPrice marketPrice = vintage.getPriceAvailability().getMarketPrice();
                    amount = marketPrice.getAmount();
                    discountedFrom = marketPrice.getDiscounted_from();
                    currency = vintage.getPriceAvailability().getCurrency();
                    type = marketPrice.getType();
                } catch (Exception ignored) {
                }
            }
            if (amount != null) {
                if (PriceUtils.visibleTypes.contains(type)) {
                    showFancyPrice(cardHolder.buyButton, amount, currency);
                } else if (PriceAvailabilityType.ppc.equals(type)) {
                    showMarketPrice(cardHolder, amount, true, this.currency);
                }
                // A strike price is drawn only in checkout or hidden-market mode and only above
                // the current amount; for example, an amount of 12.0 with discounted_from 15.0
                // shows 15.0 struck through.
                if ((this.showCheckoutPrices || this.hideMarketPrices) && discountedFrom != null && discountedFrom > 0.0f && discountedFrom > amount) {
                    showStrikePrice(cardHolder.offerOldPrice, discountedFrom, currency);
                }
            }
        }
        ReviewBackend reviewBackend = this.reviewCache.get(vintage.getId());
        // A cached review is ignored in checkout mode, where the footer shows deal text instead.
        if (reviewBackend != null && !this.showCheckoutPrices) {
            cardHolder.reviewRating.setText(com.soltator.views.TextUtils.getRatingString(reviewBackend.getRating()));
            cardHolder.reviewRating.setVisibility(View.VISIBLE);
            cardHolder.profileImage.setVisibility(View.VISIBLE);
            ReviewViewHelper.setUserNameAndBadge(reviewBackend, cardHolder.alias, cardHolder.profileImage, null);
            cardHolder.reviewGroup.setVisibility(View.VISIBLE);
            if (reviewBackend.getNote() != null) {
                cardHolder.review.setVisibility(View.VISIBLE);
                // Matches of SuperCardAdapter.blankLinePattern are collapsed to their first group
                // before mentions are styled.
                String note = SuperCardAdapter.blankLinePattern.matcher(reviewBackend.getNote()).replaceAll("$1");
                cardHolder.review.setText(note);
                MentionHelper.getInstance().setMentionText(cardHolder.review, false);
                SpannableString spannableString = new SpannableString(cardHolder.review.getText());
                // The rating may not be laid out yet, so it is measured on the spot to find how
                // far the note's first line must be indented.
                cardHolder.reviewRating.measure(0, 0);
                float ratingWidth = cardHolder.reviewRating.getMeasuredWidth();
                // The indent is the rating's measured width plus 4dp converted to pixels.
                int margin = (int) (ViewUtils.dipToPixelNew(this.activity, 4.0f) + ratingWidth);
                // Indent the first line so the note starts beside the rating
                spannableString.setSpan(new LeadingMarginSpan.Standard(margin, 0), 0, 1, 33);
                cardHolder.review.setText(spannableString);
            }
        } else if (this.showCheckoutPrices) {
            bindCheckoutDeal(cardHolder, vintage);
        } else if (!this.offerIconCache.containsKey(vintage.getId())) {
            if (!this.noReviewIds.contains(vintage.getId())) {
                cardHolder.reviewMargin.setVisibility(View.VISIBLE);
            }
        }
        // An offer entry always shows its badge and footer text, even after a review or deal has
        // been bound above.
        if (this.offerIconCache.containsKey(vintage.getId())) {
            cardHolder.badge.setVisibility(View.VISIBLE);
            cardHolder.badge.setImageDrawable(ContextCompat.getDrawable(this.activity, this.offerIconCache.get(vintage.getId()).first.intValue()));
            cardHolder.footerText.setText(this.offerIconCache.get(vintage.getId()).second.intValue());
            cardHolder.footerText.setVisibility(View.VISIBLE);
            cardHolder.wineEditorGroup.setVisibility(View.VISIBLE);
            // The footer background and group follow the review group's visibility, so they show
            // only when a review is displayed.
            cardHolder.footerBackground.setVisibility(cardHolder.reviewGroup.getVisibility());
            cardHolder.footerGroup.setVisibility(cardHolder.reviewGroup.getVisibility());
        }
        if (this.showRecommendations && SignalTypeManager.getInstance().isReady) {
            cardHolder.signal.setVisibility(View.VISIBLE);
            long merchant = this.merchantId;
            long vintageId = vintage.getId();
            // Builds a key from both ids; for example, merchant 5 and vintage 42 give
            // "merchantId5vintageId42".
            String signalKey = String.format("merchantId%dvintageId%d", Long.valueOf(merchant), Long.valueOf(vintageId));
            // An existing positive signal is shown without a click listener; otherwise the neutral
            // prompt gets an ActionClickListener to record a response.
            if (SignalTypeManager.getInstance().hasPositiveWineSignal(signalKey)) {
                cardHolder.signal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_positive_response, 0, 0, 0);
                cardHolder.signal.setText(R.string.you_like_this_recommendation);
                cardHolder.signal.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.cash_bright));
                cardHolder.signal.setOnClickListener(null);
            } else {
                cardHolder.signal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_neutral_response, 0, 0, 0);
                cardHolder.signal.setText(R.string.do_you_like_this_recommendation);
                cardHolder.signal.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.glass_backdrop));
                cardHolder.signal.setOnClickListener(new ActionClickListener(this, vintage, signalKey, cardHolder, 1));
            }
        } else {
            cardHolder.signal.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                WineCardViewHolder wineCardViewHolder = new WineCardViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.super_card_item_container, viewGroup, false));
                wineCardViewHolder.itemView.setOnClickListener(new ClickHandler(this, wineCardViewHolder, 17));
                wineCardViewHolder.buyButton.setOnClickListener(new ClickHandler2(this, wineCardViewHolder, 14));
                if (this.showCheckboxes) {
                    // Attached only when showCheckboxes is already true at creation time.
                    wineCardViewHolder.wishlist.setOnCheckedChangeListener(new WishlistCheckListener(this, wineCardViewHolder, 1));
                }
                return wineCardViewHolder;
            case 2:
                // Also stores the new holder in filterHolder, which the other header methods rely
                // on.
                return createFilterHeader(viewGroup);
            case 3:
                return new NoResultsViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.no_results_item, viewGroup, false));
            case 4:
                return new OfflineViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.offline_item, viewGroup, false));
            case 5:
                OfferLandingPageController offerLandingPageController = this.subscribeBanner;
                OfferLandingPageController.SubscribeViewHolder offerViewHolder = new OfferLandingPageController.SubscribeViewHolder(LayoutInflater.from(this.activity).inflate(com.soltator.views.R.layout.band_offers_subscribe, viewGroup, false));
                // The email input and its controls are wired once at creation, so binds only
                // handle the shown tracking.
                offerLandingPageController.bindEmailInput(offerViewHolder.emailInput, offerViewHolder.subscribeButton, offerViewHolder.confirmationText, offerViewHolder.offerIcon, offerViewHolder.dingIcon);
                return offerViewHolder;
            case 6:
                WineCardBinder.MixedCaseViewHolder mixedCaseViewHolder = new WineCardBinder.MixedCaseViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.market_mixed_cases, viewGroup, false));
                // One debounced listener covers both the card and its inner button, so repeated
                // taps fall under the same throttle.
                DebouncedClickListener debouncedClickListener = new DebouncedClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "mixed_case_explore", "Type", null);
                        Intent intent = new Intent();
                        // The target activity is named by a class-name string, and the extra
                        // carries a null mixed case along with the source label.
                        intent.setClassName(ExploreResultsAdapter.this.activity, "com.soltator.elbevik.activities.MixedCaseActivity");
                        intent.putExtra("mixed_case", (Serializable) null);
                        intent.putExtra("mixed_case_source", "mixed_case_explore");
                        ExploreResultsAdapter.this.activity.startActivity(intent);
                    }
                };
                mixedCaseViewHolder.whatsInTheCase.setOnClickListener(debouncedClickListener);
                mixedCaseViewHolder.itemView.setOnClickListener(debouncedClickListener);
                return mixedCaseViewHolder;
            default:
                // The loading row (type 1) is inflated from the loading layout and still wrapped
                // in a WineCardViewHolder.
                return new WineCardViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.explore_results_loading, viewGroup, false));
        }
    }

    /**
     * Builds the header in a fixed order: tabs from the category list, a listener for tab
     * selection, the price filter, then the chip list, and finally a badge refresh for every tab.
     */
    private RecyclerView.ViewHolder createFilterHeader(ViewGroup viewGroup) {
        // Assigned first, because buildFilterItems and updateTabCount below reach the header
        // through this field.
        this.filterHolder = new FilterHeaderViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.price_filter_item, viewGroup, false));
        // The categories depend on the main filter in the arguments and on whether a merchant is
        // set.
        List<FilterCategory> categories = (ArrayList) GarvoDexSearchUtils.filterPairingTypes(this.arguments.containsKey("main_filter")
                ? (SuggestionType) this.arguments.getSerializable("main_filter") : null, this.merchantId != null);
        for (FilterCategory filterCategory : categories) {
            TabLayout tabs = this.filterHolder.filterTabs;
            int iconRes = ExploreUtils.getFilterIconRes(filterCategory);
            int titleRes = ExploreUtils.getFilterTitleRes(filterCategory);
            TabLayout.Tab tab = tabs.newTab();
            // Only the first tab added is selected, so the strip starts on the first category
            // without firing a selection for the others.
            tabs.addTab(tab, tabs.getTabCount() == 0);
            tab.setTag(filterCategory);
            tab.setCustomView(R.layout.filter_tab_item2);
            TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
            Resources resources = tab.getCustomView().getResources();
            Resources.Theme theme = tab.getCustomView().getContext().getTheme();
            textView.setTextColor(resources.getColor(R.color.smoke_light, theme));
            tab.getCustomView().findViewById(R.id.badge).setBackgroundResource(R.drawable.filter_item_count_basic);
            tab.setIcon(iconRes);
            tab.setText(tabs.getContext().getText(titleRes));
            // Each tab is faded as it is created, using whatever facets are set at that moment.
            updateTabAlpha(tab);
        }
        TabLayout filterTabs = this.filterHolder.filterTabs;
        // Selecting or reselecting a tab both send the category to filterHelper, so tapping the
        // current tab opens it again.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ExploreResultsAdapter adapter = ExploreResultsAdapter.this;
                adapter.filterHelper.onClick(adapter.filterHolder.filterTabs, (FilterCategory) tab.getTag());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ExploreResultsAdapter adapter = ExploreResultsAdapter.this;
                adapter.filterHelper.onClick(adapter.filterHolder.filterTabs, (FilterCategory) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        filterTabs.addOnTabSelectedListener(tabListener);
        GarvoDexFilter garvoDexFilter = new GarvoDexFilter(this.filterHolder.itemView, null);
        GarvoDexSearch explorerSearch = new GarvoDexSearch();
        Float min = this.minPrice;
        // The price range is applied only when both bounds exist, each clamped to at least zero;
        // otherwise the filter starts with an empty search.
        if (min != null && this.maxPrice != null) {
            explorerSearch.setPrice_range_minimum(Math.max(0.0f, min.floatValue()));
            explorerSearch.setPrice_range_maximum(Math.max(0.0f, this.maxPrice.floatValue()));
        }
        garvoDexFilter.applySearch(explorerSearch, true);
        // A price change is written into the activity's intent as price_min or price_max before
        // reloading, so the reload reads the new bound from there.
        garvoDexFilter.priceChangeListener = new GarvoDexFilter.PriceChangeListener() {
            @Override
            public void onMaxPriceChanged(float price) {
                ExploreResultsActivity exploreResultsActivity = (ExploreResultsActivity) ExploreResultsAdapter.this.activityCallbacks;
                exploreResultsActivity.getIntent().putExtra("price_max", price);
                exploreResultsActivity.reloadResults(false);
            }

            @Override
            public void onMinPriceChanged(float price) {
                ExploreResultsActivity exploreResultsActivity = (ExploreResultsActivity) ExploreResultsAdapter.this.activityCallbacks;
                exploreResultsActivity.getIntent().putExtra("price_min", price);
                exploreResultsActivity.reloadResults(false);
            }
        };
        // Built after filterHolder is set, so buildFilterItems also hides the chip list when there
        // are no chips.
        List<FilterItem> filterItems = buildFilterItems();
        this.filterAdapter = new WineFilterChipAdapter(this.activity, filterItems, new SearchFilterAdapter.FilterListener() {
            @Override
            public void onItemsChanged(List<FilterItem> list) {
                ((ExploreResultsActivity) ExploreResultsAdapter.this.activityCallbacks).onItemsChanged(list);
            }

            @Override
            public void onItemClicked(FilterItem filterItem) {
                ((ExploreResultsActivity) ExploreResultsAdapter.this.activityCallbacks).onItemClicked(filterItem);
            }
        });
        // Nested scrolling is turned off on the chip list so it doesn't take scroll events from
        // the outer results list.
        this.filterHolder.filterRecyclerView.setNestedScrollingEnabled(false);
        this.filterHolder.filterRecyclerView.setAdapter(this.filterAdapter);
        // Each category's badge is set from filterHelper's selected count once all tabs exist.
        for (FilterCategory filterCategory : categories) {
            updateTabCount(filterCategory);
        }
        return this.filterHolder;
    }

    public final synchronized Vintage getVintageAtIndex(int index) {
        // Any index outside the list, including a negative one, gives null instead of throwing.
        if (index < this.vintages.size() && index >= 0) {
            return this.vintages.get(index);
        }
        return null;
    }

    /**
     * Returns 0, 1 or 2: one for the offer band when hasSearchHeader is set and one for the filter
     * header when activityCallbacks is non-null.
     */
    public final int getHeaderCount() {
        int count = 0;
        if (this.hasSearchHeader) {
            count = 0 + 1;
        }
        return this.activityCallbacks != null ? count + 1 : count;
    }

    /**
     * Linear scan; returns the adapter position of the first vintage with this id, or -1 when none
     * matches.
     */
    public synchronized int getPositionForVintage(long vintageId) {
        for (Vintage vintage : this.vintages) {
            if (vintageId == vintage.getId()) {
                return this.vintages.indexOf(vintage) + getHeaderCount();
            }
        }
        return -1;
    }

    /**
     * Turns the arguments bundle into filter chips. Each category is built as its own block and
     * prepended, so the final order from the front is previous filters, taste, types, styles,
     * foods, bottle sizes, regions, grapes, countries, years, WSA, WSA year and natural, with each
     * item kept only once.
     */
    public final List<FilterItem> buildFilterItems() {
        LinkedList<FilterItem> items;
        synchronized (this) {
            // An insertion-ordered set, so taste chips keep the order acidity, intensity,
            // fizziness, sweetness, tannin.
            Set<FilterItem> tasteItems = new LinkedHashSet<>();
            SuggestionType mainFilter = this.arguments.containsKey("main_filter") ? (SuggestionType) this.arguments.getSerializable("main_filter") : null;
            List styles = new ArrayList<>();
            if (this.arguments.containsKey("styles")) {
                styles = (List) this.arguments.getSerializable("styles");
            }
            List regions = new ArrayList<>();
            if (this.arguments.containsKey("regions")) {
                regions = (List) this.arguments.getSerializable("regions");
            }
            List bottleSizes = this.arguments.containsKey("bottle_size_ids") ? (List) this.arguments.getSerializable("bottle_size_ids") : new ArrayList<>();
            List types = this.arguments.containsKey("types") ? (List) this.arguments.getSerializable("types") : new ArrayList<>();
            List grapes = this.arguments.containsKey("grapes") ? (List) this.arguments.getSerializable("grapes") : new ArrayList<>();
            List foods = this.arguments.containsKey("foods") ? (List) this.arguments.getSerializable("foods") : new ArrayList<>();
            List countries = this.arguments.containsKey("countries") ? (List) this.arguments.getSerializable("countries") : new ArrayList<>();
            List years = this.arguments.containsKey("wine_years") ? (List) this.arguments.getSerializable("wine_years") : new ArrayList<>();
            Boolean wsa = this.arguments.containsKey("wsa") ? (Boolean) this.arguments.getSerializable("wsa") : null;
            Integer wsaYear = this.arguments.containsKey("wsa_year") ? (Integer) this.arguments.getSerializable("wsa_year") : null;
            // A WSA year replaces the plain WSA flag, so at most one of the two chips appears.
            if (wsaYear != null) {
                wsa = null;
            }
            Boolean natural = this.arguments.containsKey("natural") ? (Boolean) this.arguments.getSerializable("natural") : null;
            ArrayList previousFilters = new ArrayList<>();
            if (this.arguments.containsKey("previous_filters")) {
                previousFilters = (ArrayList) this.arguments.getSerializable("previous_filters");
            }
            // A taste chip is added for each structure dimension that the saved search sets to a
            // non-null value.
            if (this.arguments.containsKey("we_search")) {
                GarvoDexSearch garvoDexSearch = (GarvoDexSearch) this.arguments.getSerializable("we_search");
                if (garvoDexSearch.getAcidity() != null) {
                    tasteItems.add(new FilterItem(WineCategoryType.TASTE, StructureDimension.ACIDITY.name(), true));
                }
                if (garvoDexSearch.getIntensity() != null) {
                    tasteItems.add(new FilterItem(WineCategoryType.TASTE, StructureDimension.INTENSITY.name(), true));
                }
                if (garvoDexSearch.getFizziness() != null) {
                    tasteItems.add(new FilterItem(WineCategoryType.TASTE, StructureDimension.FIZZINESS.name(), true));
                }
                if (garvoDexSearch.getSweetness() != null) {
                    tasteItems.add(new FilterItem(WineCategoryType.TASTE, StructureDimension.SWEETNESS.name(), true));
                }
                if (garvoDexSearch.getTannin() != null) {
                    tasteItems.add(new FilterItem(WineCategoryType.TASTE, StructureDimension.TANNIN.name(), true));
                }
            }
            items = new LinkedList<>();
            // Taste chips are placed here only when no category reports a missing value; they then
            // stay at the tail, otherwise the taste pass further down puts them near the front.
            if (!hasMissingFilter(WineCategoryType.CATEGORYTYPE_WINES_TYPE, types, tasteItems) && !hasMissingFilter(WineCategoryType.CATEGORYTYPE_WINES_STYLE, styles, tasteItems) && !hasMissingFilter(WineCategoryType.CATEGORYTYPE_REGION, regions, tasteItems) && !hasMissingFilter(WineCategoryType.CATEGORYTYPE_BOTTLE_SIZE, bottleSizes, tasteItems) && !hasMissingFilter(WineCategoryType.CATEGORYTYPE_FOOD, foods, tasteItems) && !hasMissingFilter(WineCategoryType.CATEGORYTYPE_GRAPE, grapes, tasteItems) && !hasMissingFilter(WineCategoryType.CATEGORYTYPE_COUNTRY, countries, tasteItems) && !hasMissingFilter(WineCategoryType.YEAR, years, tasteItems) && (wsa == null || !hasMissingFilter(WineCategoryType.WSA, Collections.singletonList(wsa), tasteItems)) && ((wsaYear == null || !hasMissingFilter(WineCategoryType.WSA_YEAR, Collections.singletonList(wsaYear), tasteItems)) && (natural == null || !hasMissingFilter(WineCategoryType.NATURAL, Collections.singletonList(natural), tasteItems)))) {
                items.addAll(tasteItems);
            }
            if (natural != null) {
                ArrayList<FilterItem> added = new ArrayList<>();
                // The natural chip is always created; only its third argument reflects whether the
                // flag is true.
                addIfNotDuplicate(new FilterItem(WineCategoryType.NATURAL, "true", Boolean.TRUE.equals(natural)), items, added);
                prependItems(items, added);
            }
            if (wsaYear != null) {
                ArrayList<FilterItem> added = new ArrayList<>();
                addIfNotDuplicate(new FilterItem(WineCategoryType.WSA_YEAR, String.valueOf(wsaYear.intValue()), true), items, added);
                prependItems(items, added);
            }
            if (wsa != null) {
                ArrayList<FilterItem> added = new ArrayList<>();
                addIfNotDuplicate(new FilterItem(WineCategoryType.WSA, "true", Boolean.TRUE.equals(wsa)), items, added);
                prependItems(items, added);
            }
            ArrayList<FilterItem> yearItems = new ArrayList<>();
            for (Integer year : (List<Integer>) years) {
                addIfNotDuplicate(new FilterItem(WineCategoryType.YEAR, String.valueOf(year.intValue()), true), items, yearItems);
            }
            prependItems(items, yearItems);
            ArrayList<FilterItem> countryItems = new ArrayList<>();
            for (String country : (List<String>) countries) {
                addIfNotDuplicate(new FilterItem(WineCategoryType.CATEGORYTYPE_COUNTRY, country, true), items, countryItems);
            }
            prependItems(items, countryItems);
            ArrayList<FilterItem> grapeItems = new ArrayList<>();
            for (Long grape : (List<Long>) grapes) {
                addIfNotDuplicate(new FilterItem(WineCategoryType.CATEGORYTYPE_GRAPE, String.valueOf(grape.longValue()), true), items, grapeItems);
            }
            prependItems(items, grapeItems);
            ArrayList<FilterItem> regionItems = new ArrayList<>();
            for (Long region : (List<Long>) regions) {
                addIfNotDuplicate(new FilterItem(WineCategoryType.CATEGORYTYPE_REGION, String.valueOf(region.longValue()), true), items, regionItems);
            }
            prependItems(items, regionItems);
            ArrayList<FilterItem> bottleSizeItems = new ArrayList<>();
            for (Long bottleSize : (List<Long>) bottleSizes) {
                addIfNotDuplicate(new FilterItem(WineCategoryType.CATEGORYTYPE_BOTTLE_SIZE, String.valueOf(bottleSize.longValue()), true), items, bottleSizeItems);
            }
            prependItems(items, bottleSizeItems);
            // Foods, styles and types are skipped when that category is the main filter.
            if (!SuggestionType.FOOD.equals(mainFilter)) {
                ArrayList<FilterItem> foodItems = new ArrayList<>();
                for (Long food : (List<Long>) foods) {
                    addIfNotDuplicate(new FilterItem(WineCategoryType.CATEGORYTYPE_FOOD, String.valueOf(food.longValue()), true), items, foodItems);
                }
                prependItems(items, foodItems);
            }
            if (!SuggestionType.STYLE.equals(mainFilter)) {
                ArrayList<FilterItem> styleItems = new ArrayList<>();
                for (Long style : (List<Long>) styles) {
                    addIfNotDuplicate(new FilterItem(WineCategoryType.CATEGORYTYPE_WINES_STYLE, String.valueOf(style.longValue()), true), items, styleItems);
                }
                prependItems(items, styleItems);
            }
            if (!SuggestionType.TYPE.equals(mainFilter)) {
                ArrayList<FilterItem> typeItems = new ArrayList<>();
                for (WineType wineType : (List<WineType>) types) {
                    addIfNotDuplicate(new FilterItem(WineCategoryType.CATEGORYTYPE_WINES_TYPE, String.valueOf(wineType.number()), true), items, typeItems);
                }
                prependItems(items, typeItems);
            }
            ArrayList<FilterItem> tasteAdded = new ArrayList<>();
            // Only TASTE items are taken from the set, and any already placed at the tail by the
            // check above count as duplicates and are skipped.
            for (FilterItem filterItem : tasteItems) {
                if (WineCategoryType.TASTE.equals(filterItem.type)) {
                    addIfNotDuplicate(filterItem, items, tasteAdded);
                }
            }
            prependItems(items, tasteAdded);
            if (!previousFilters.isEmpty()) {
                ArrayList<FilterItem> previousAdded = new ArrayList<>();
                for (FilterItem filterItem : (ArrayList<FilterItem>) previousFilters) {
                    if (items.contains(filterItem)) {
                        filterItem = null;
                    }
                    if (filterItem != null) {
                        // Previous filters are marked non-exclusive as they are added; this
                        // changes the item objects taken from the bundle.
                        filterItem.exclusive = false;
                        previousAdded.add(filterItem);
                    }
                }
                prependItems(items, previousAdded);
            }
            // The chip list's visibility follows whether any chips exist, but only once a header
            // has been built.
            if (this.filterHolder != null) {
                if (items.isEmpty()) {
                    this.filterHolder.filterRecyclerView.setVisibility(View.GONE);
                } else {
                    this.filterHolder.filterRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
        return items;
    }

    public synchronized Vintage getVintageAtPosition(int position) {
        // A negative index passes this check and getVintageAtIndex returns null; for example,
        // position 0 with one header gives index -1, so header rows yield null.
        if (position - getHeaderCount() < this.vintages.size()) {
            return getVintageAtIndex(position - getHeaderCount());
        }
        return null;
    }

    /**
     * Returns true on the first value whose non-exclusive FilterItem is not in set, unless the
     * category is the current main filter; empty lists and unhandled categories return false.
     */
    public final boolean hasMissingFilter(WineCategoryType wineCategoryType, List list, Set<FilterItem> set) {
        SuggestionType mainFilter = this.arguments.containsKey("main_filter") ? (SuggestionType) this.arguments.getSerializable("main_filter") : null;
        for (Object value : list) {
            FilterItem filterItem;
            switch (wineCategoryType) {
                case CATEGORYTYPE_COUNTRY:
                    filterItem = new FilterItem(WineCategoryType.CATEGORYTYPE_COUNTRY, (String) value, false);
                    break;
                case CATEGORYTYPE_GRAPE:
                    filterItem = new FilterItem(WineCategoryType.CATEGORYTYPE_GRAPE, String.valueOf(((Long) value).longValue()), false);
                    break;
                case CATEGORYTYPE_FOOD:
                    filterItem = new FilterItem(WineCategoryType.CATEGORYTYPE_FOOD, String.valueOf(((Long) value).longValue()), false);
                    break;
                case CATEGORYTYPE_WINES_TYPE:
                    filterItem = new FilterItem(WineCategoryType.CATEGORYTYPE_WINES_TYPE, String.valueOf(((WineType) value).number()), false);
                    break;
                case CATEGORYTYPE_WINES_STYLE:
                    filterItem = new FilterItem(WineCategoryType.CATEGORYTYPE_WINES_STYLE, String.valueOf(((Long) value).longValue()), false);
                    break;
                case CATEGORYTYPE_REGION:
                    filterItem = new FilterItem(WineCategoryType.CATEGORYTYPE_REGION, String.valueOf(((Long) value).longValue()), false);
                    break;
                case CATEGORYTYPE_BOTTLE_SIZE:
                    filterItem = new FilterItem(WineCategoryType.CATEGORYTYPE_BOTTLE_SIZE, String.valueOf(((Long) value).longValue()), false);
                    break;
                case YEAR:
                    filterItem = new FilterItem(WineCategoryType.YEAR, String.valueOf(((Integer) value).intValue()), false);
                    break;
                case WSA:
                    filterItem = new FilterItem(WineCategoryType.WSA, "true", false);
                    break;
                case WSA_YEAR:
                    filterItem = new FilterItem(WineCategoryType.WSA_YEAR, String.valueOf(((Integer) value).intValue()), false);
                    break;
                case NATURAL:
                    filterItem = new FilterItem(WineCategoryType.NATURAL, "true", false);
                    break;
                default:
                    // Categories without a mapping are skipped instead of counting as missing.
                    continue;
            }
            // The main filter's own category doesn't count as missing
            SuggestionType categoryFilter;
            if (wineCategoryType == WineCategoryType.CATEGORYTYPE_FOOD) {
                categoryFilter = SuggestionType.FOOD;
            } else if (wineCategoryType == WineCategoryType.CATEGORYTYPE_WINES_TYPE) {
                categoryFilter = SuggestionType.TYPE;
            } else if (wineCategoryType == WineCategoryType.CATEGORYTYPE_WINES_STYLE) {
                categoryFilter = SuggestionType.STYLE;
            } else {
                categoryFilter = null;
            }
            // Only food, type and style map to a main filter, so values in any other category that
            // are missing from set always count as missing.
            if (!set.contains(filterItem) && (categoryFilter == null || !categoryFilter.equals(mainFilter))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing until a header with tabs exists; otherwise it puts the selected count for the
     * category on every tab whose tag equals it, and a null category matches no tab.
     */
    public void updateTabCount(FilterCategory filterCategory) {
        FilterHeaderViewHolder header = this.filterHolder;
        if (header == null || header.filterTabs == null) {
            return;
        }
        int selectedNumberOfItems = this.filterHelper.getSelectedNumberOfItems(filterCategory);
        for (int index = 0; index < this.filterHolder.filterTabs.getTabCount(); index++) {
            TabLayout.Tab tab = this.filterHolder.filterTabs.getTabAt(index);
            FilterCategory tabCategory = (FilterCategory) tab.getTag();
            if (filterCategory != null && filterCategory.equals(tabCategory)) {
                setTabBadge(selectedNumberOfItems, tab);
            }
        }
    }

    public final void showFancyPrice(FancyPriceView fancyPriceView, float price, Currency currency) {
        // Made visible before the price is set, since bindWineCard hides the buy button at the
        // start of every bind.
        fancyPriceView.setVisibility(View.VISIBLE);
        fancyPriceView.setPrice(price, currency);
    }

    /**
     * Resolves the checkout price in order: the adapter-wide checkoutPrice under useCheckoutPrice,
     * else checkoutPriceCache, else the deal cached by VintageListAdapter under the priceCache
     * entry's id. A deal with an offer title shows that title as the footer text.
     */
    public final void bindCheckoutDeal(WineCardViewHolder wineCardViewHolder, Vintage vintage) {
        CheckoutPrice price;
        if (this.useCheckoutPrice) {
            price = this.checkoutPrice;
        } else if (this.checkoutPriceCache.containsKey(vintage.getId())) {
            price = this.checkoutPriceCache.get(vintage.getId());
        } else {
            price = null;
        }
        if (price == null) {
            LongSparseArray<PriceAvailabilityResponse.Price> prices = this.priceCache;
            // The deal lookup needs a non-empty priceCache with an entry for this vintage, and a
            // cached deal for that entry's id.
            if (prices != null && !prices.isEmpty()) {
                PriceAvailabilityResponse.Price availablePrice = this.priceCache.get(vintage.getId());
                if (availablePrice != null) {
                    DealResponse dealResponse = VintageListAdapter.dealCache.get(availablePrice.id);
                    if (dealResponse != null) {
                        price = dealResponse.price;
                    }
                }
            }
        }
        Deal deal;
        PromoPageInformation promoPageInformation;
        if (price != null && (deal = price.deal) != null && (promoPageInformation = deal.promo_page_information) != null) {
            if (!TextUtils.isEmpty(promoPageInformation.offer_title)) {
                wineCardViewHolder.review.setVisibility(View.VISIBLE);
                wineCardViewHolder.review.setText(price.deal.promo_page_information.offer_title);
                // Further work on the holder runs on a new background thread after the offer title
                // is set.
                new Thread(new TaskRunnable(this, wineCardViewHolder, 12)).start();
                wineCardViewHolder.reviewMargin.setVisibility(View.GONE);
            }
        } else if (!this.offerIconCache.containsKey(vintage.getId()) && !this.useCheckoutPrice) {
            if (!this.noDealIds.contains(vintage.getId())) {
                wineCardViewHolder.reviewMargin.setVisibility(View.VISIBLE);
            }
        }
        // The footer background follows the review text's visibility, so it shows only when an
        // offer title was written.
        wineCardViewHolder.footerBackground.setVisibility(wineCardViewHolder.review.getVisibility());
    }

    public final void showMarketPrice(WineCardViewHolder wineCardViewHolder, float price, boolean online, Currency currency) {
        wineCardViewHolder.avgPrice.setPrice(price, currency);
        wineCardViewHolder.avgPrice.setVisibility(View.VISIBLE);
        // The title marks the amount as an online price when online is true, otherwise as an
        // average price.
        wineCardViewHolder.avgPriceTitle.setText(online ? R.string.online_price : R.string.avg_price);
        wineCardViewHolder.avgPriceGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Null or non-positive amounts show nothing.
     */
    public final void showStrikePrice(TextView textView, Float price, Currency currency) {
        if (price == null || price.floatValue() <= 0.0f) {
            return;
        }
        // The strike flag is added on top of the existing paint flags, so the view's other text
        // styling stays in place.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(price.floatValue(), currency, CoreApplication.locale));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the collaborators and turns on stable ids, which getItemId supports with fixed ids
     * for the filter header, offer band, empty-state and loading rows.
     */
    public ExploreResultsAdapter(FragmentActivity fragmentActivity, FragmentManager fragmentManager, boolean showImages, FilterTabListener resultsCallbacks, FilterTabLayout.IHelper iHelper, Float minPrice, Float maxPrice, Bundle bundle, AnalyticsScreen analyticsScreen) {
        this.activity = fragmentActivity;
        this.showImages = showImages;
        this.activityCallbacks = resultsCallbacks;
        this.filterHelper = iHelper;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.arguments = bundle;
        this.bannerCallback = analyticsScreen;
        // The offer band controller is built once per adapter with its source label, so the band's
        // shown state lasts as long as the adapter.
        this.subscribeBanner = new OfferLandingPageController("Offer-subscribe-storefront");
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        Vintage vintage = getVintageAtPosition(position);
        if (vintage != null && (holder instanceof WineCardViewHolder)) {
            bindCheckoutDeal((WineCardViewHolder) holder, vintage);
        }
    }

    /**
     * Looks up the header's views once when the holder is created; the search container and clear
     * button are toggled per bind, not here.
     */
    public static class FilterHeaderViewHolder extends RecyclerView.ViewHolder {
        public final ImageView merchantLogo;
        public final View searchContainer;
        public final View clearSearchButton;
        public final EditText searchEditText;
        public final TabLayout filterTabs;
        public final RecyclerView filterRecyclerView;
        public final View sortContainer;
        public final TextView sortText;

        public FilterHeaderViewHolder(View view) {
            super(view);
            this.merchantLogo = (ImageView) view.findViewById(R.id.merchant_logo);
            this.searchContainer = view.findViewById(R.id.search_container);
            this.clearSearchButton = view.findViewById(R.id.clear);
            this.searchEditText = (EditText) view.findViewById(R.id.edit_text_search);
            this.filterTabs = (TabLayout) view.findViewById(R.id.filter_buttons);
            this.filterRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_filter_picker);
            this.sortContainer = view.findViewById(R.id.sort_container);
            this.sortText = (TextView) view.findViewById(R.id.sort);
        }
    }
}
