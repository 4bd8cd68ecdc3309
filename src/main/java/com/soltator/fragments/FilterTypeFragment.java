/*
 * Shows one filter category as a scrolling list of selectable chips, headers, a search box and
 * placeholder rows, and writes the user's choices straight into a search object it shares with the
 * host. The host activity supplies list items, cached facets and callbacks through FilterListener,
 * which onAttach picks up; onCreateView reads the category and request from the arguments and
 * calls reloadItems, which either shows the host's items or, for categories with facet support,
 * goes through refreshResults. loadFacetCounts keeps one background request at a time that repeats
 * the current search without this category's own values, and stores the facet it gets back, whose
 * per-value counts FilterAdapter shows beside each chip. Tapping a chip toggles that value in the
 * search, logs an analytics event, tells the host and posts a search event on EventBus.
 */
package com.soltator.fragments;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.explore.FilterCategory;

import app.feed.ExploreUtils;

import facets.FilterUtils;

import app.search.SearchParams;

import org.greenrobot.eventbus.Subscribe;

import com.soltator.CoreApplication;
import com.soltator.activities.FilterSelectActivity.FilterItem;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendSignalWorker;

import retrofit2.Response;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/**
 * Expects its host context to implement FilterListener and its arguments to hold "filter_type"
 * and, for facet requests, "explore request model".
 */
public class FilterTypeFragment extends Fragment {


    /**
     * Offset passed as the first argument of each facet request, so the request starts at the
     * first result.
     */
    public static final int INITIAL_VALUE = 0;
    public FilterCategory filterType;
    public ContentLoadingProgressBar loadingBar;
    public FilterListener listener;
    /**
     * Taken from the host in onCreateView; toggleSelection and the taste warning dialog change it
     * in place, and isFilterSelected and loadFacetCounts read it, so every selection change is
     * made on the object the host returned.
     */
    public GarvoDexSearch search;
    /**
     * Base request parameters read from the arguments and passed unchanged into each facet
     * request.
     */
    public SearchParams exploreRequest;
    /**
     * Used only to produce ids for the single placeholder row shown when the adapter's list is
     * empty.
     */
    public Random random = new Random();
    public RecyclerView recyclerView;
    /**
     * The facet request currently running, or null; loadFacetCounts and onDestroy cancel it before
     * it is replaced or the fragment goes away, and onPostExecute clears it.
     */
    public AsyncTask<Void, Void, Facet> facetTask;

    /**
     * Whether this filter type supports facets.
     **/
    public boolean facetedMode;

    /**
     * Set from outside; when true the list is hidden until fresh facet results arrive.
     **/
    public boolean showFacetCounts;

    /**
     * Keeps the host as listener only when it implements FilterListener; otherwise listener keeps
     * its previous value, which is null on a fresh instance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilterListener) {
            listener = (FilterListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.filter_layout, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // With no item animator, the diff updates and full refreshes in showItems redraw rows in
        // place rather than animating them.
        recyclerView.setItemAnimator(null);
        loadingBar = rootView.findViewById(R.id.loading);

        // Reports every scroll state change, including the return to idle, to the host.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onListScrolled();
            }
        });

        Bundle arguments = getArguments();
        filterType = (FilterCategory) arguments.get("filter_type");
        // facetedMode is fixed here for the life of the view and decides whether reloadItems shows
        // items directly or goes through refreshResults.
        facetedMode = FilterUtils.hasFacetSupport(filterType);
        exploreRequest = (SearchParams) arguments.getSerializable("explore request model");

        // Without a host listener, search stays null; isFilterSelected then reports nothing as
        // selected because the resulting exception is caught there.
        if (listener != null) {
            search = listener.getSearch();
        }

        // Runs only after recyclerView, loadingBar, filterType and search are set, because
        // reloadItems and the methods it reaches read all of them.
        reloadItems();

        return rootView;
    }

    /**
     * Chooses what the list shows for a category with facet support, based on what the host has
     * cached. With no cached facet for the current mode, or in count mode, it either starts a
     * count request behind the loading bar, shows the host's items at once, or keeps the loading
     * bar up while the host has no items yet. With a cached facet it picks the item list by mode,
     * shows it, and still calls loadFacetCounts so the counts follow the latest search.
     */
    public void refreshResults() {

        // Skips all work while the fragment is not added to its activity or the category has no
        // facet support.
        if (isAdded() && FilterUtils.hasFacetSupport(filterType)) {

            if (listener.getFacet(filterType, showFacetCounts) == null || (showFacetCounts && isFacetedSearch())) {
                // In count mode the list stays hidden here; loadFacetCounts shows the loading bar,
                // and onPostExecute reveals the list once the counts arrive.
                if (showFacetCounts) {
                    loadFacetCounts();
                } else if (listener.hasItems()) {
                    List<FilterItem> items = listener.getItemsForType(filterType);
                    boolean isFacetedSearch = isFacetedSearch();
                    // This check prevents the view to show results when not faceted search.
                    showItems(isFacetedSearch ? items : Collections.emptyList());
                    loadingBar.hide();
                    recyclerView.setVisibility(View.VISIBLE);
                    if (isFacetedSearch) {
                        loadFacetCounts();
                    }
                } else {
                    // The host has nothing to show yet, so the list stays hidden behind the
                    // loading bar until a later refresh.
                    recyclerView.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingBar.show();
                }
            } else {
                // Count mode shows every item of the category, the next case shows the host's
                // items for it, and the last falls back to items filtered by the cached non-count
                // facet.
                List<FilterItem> items;
                if (showFacetCounts) {
                    items = listener.getAllItems(filterType);
                } else if (isFacetedSearch()) {
                    items = listener.getItemsForType(filterType);
                } else {
                    items = listener.getItemsWithFacet(filterType, listener.getFacet(filterType, false));
                }
                showItems(items);
                loadingBar.hide();
                recyclerView.setVisibility(View.VISIBLE);
                loadFacetCounts();
            }
        }

    }

    /**
     * Entry point for filling the list: categories without facet support get the host's items
     * directly, the others go through refreshResults. setUserVisibleHint also calls it when a page
     * is being hidden.
     */
    public final void reloadItems() {

        if (!facetedMode) {
            //Set items and update view
            if (listener != null) {
                showItems(listener.getItemsForType(filterType));
            }

        } else {
            refreshResults();
        }

    }

    /**
     * Rebinds every row so chip selection states follow changes made to the shared search
     * elsewhere; does nothing before the view and adapter exist.
     */
    public void refreshAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Cancels any running request, applies the cached facet to the adapter, and starts a new
     * background request for the current search with this category's own values left out, so each
     * value's count reflects only the other filters. For example, on the GRAPE list the grape ids
     * are sent as an empty list while the chosen countries and styles still apply. Only the newest
     * request is kept in facetTask.
     */
    public final void loadFacetCounts() {

        if (facetTask != null) {
            facetTask.cancel(true);
            facetTask = null;
        }

        // A new request starts only when the host allows it through canUpdate; the earlier task
        // has already been cancelled either way.
        if (facetedMode && FilterUtils.hasFacetSupport(filterType) && listener.canUpdate(this)) {

            // The cached facet goes to the adapter first so counts show at once; the request below
            // then updates the host's cache and, in count mode, the adapter.
            if (!isFacetedSearch() || listener.getFacet(filterType, true) != null) {
                if (recyclerView != null && recyclerView.getAdapter() instanceof FilterAdapter) {
                    FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();
                    adapter.facet = listener.getFacet(filterType, showFacetCounts);
                    adapter.notifyDataSetChanged();
                }
            }

            // Show loading until the facet request returns
            if (showFacetCounts) {
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.show();
                recyclerView.setVisibility(View.GONE);
            }

            // doInBackground returns null on an unsuccessful response or any exception. In count
            // mode that null still reaches onPostExecute, which sets the adapter facet to null, so
            // every count then shows as 0.
            facetTask = new AsyncTask<Void, Void, Facet>() {
                @Override
                public Facet doInBackground(Void... params) {

                    Facet facet;

                    try {
                        SearchParams searchParams = FilterTypeFragment.this.exploreRequest;
                        // Each list is copied from the shared search except the one for this
                        // fragment's own category, which becomes an empty list, or null for the
                        // three SPECIAL values.
                        final List<Long> regionIds = FilterCategory.REGION != filterType ? search.getRegion_ids() : Collections.emptyList();
                        final List<Long> styleIds = FilterCategory.STYLE != filterType ? search.getWine_style_ids() : Collections.emptyList();
                        // Wine types are sent as their numbers; a null list becomes an empty list
                        // instead of reaching the stream.
                        final List<Integer> wineTypes = FilterCategory.TYPE != filterType && search.getWine_types() != null ? search.getWine_types().stream().map(WineType::number).collect(Collectors.toList()) : Collections.emptyList();
                        final List<String> countryCodes = FilterCategory.COUNTRY != filterType ? search.getCountry_codes() : Collections.emptyList();
                        final List<Long> grapeIds = FilterCategory.GRAPE != filterType ? search.getGrape_ids() : Collections.emptyList();
                        final List<Long> foodIds = FilterCategory.PAIRING != filterType ? search.getFood_pairing_ids() : Collections.emptyList();
                        final List<Integer> years = FilterCategory.VINTAGE != filterType ? search.getWine_years() : Collections.emptyList();
                        final Boolean wsa = FilterCategory.SPECIAL != filterType ? search.getWsa() : null;
                        final Integer wsaYear = FilterCategory.SPECIAL != filterType ? search.getWsa_year() : null;
                        final Boolean natural = FilterCategory.SPECIAL != filterType ? search.getNatural() : null;
                        final List<Long> bottleSizes = FilterCategory.BOTTLE_SIZE != filterType ? search.getBottle_size_ids() : Collections.emptyList();

                        // One result is requested from offset INITIAL_VALUE, because only the
                        // facets of the response are read.
                        int max = 1;
                        retrofit2.Response<ExploreResult> response = ExploreUtils.exploreWines(INITIAL_VALUE, max, searchParams, styleIds, regionIds, wineTypes, countryCodes, grapeIds, foodIds, years, wsa, wsaYear, natural, bottleSizes, null);
                        if (response.isSuccessful()) {
                            ExploreResult exploreResult = response.body();

                            // findFacet picks this category's facet out of all the facets the
                            // response carries.
                            facet = FilterUtils.findFacet(filterType, exploreResult.facets);

                        } else {
                            return null;
                        }

                    } catch (Exception ex) {
                        return null;
                    }

                    // Storing the facet in the host is tried on its own, so a failure there is
                    // ignored and the facet still goes to onPostExecute.
                    try {
                        listener.setFacetResults(facet, filterType);
                    } catch (Exception ex) {

                    }

                    return facet;
                }

                @Override
                public void onPostExecute(Facet facet) {

                    // The fragment may have been detached while the request ran; then the result
                    // is dropped and facetTask is left unchanged.
                    if (isAdded()) {

                        facetTask = null;
                        // Outside count mode the result only reaches the list through the host's
                        // cache, on a later showItems or loadFacetCounts call.
                        if (showFacetCounts) {
                            if (recyclerView != null && recyclerView.getAdapter() instanceof FilterAdapter) {
                                FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();
                                adapter.facet = facet;
                                adapter.notifyDataSetChanged();
                            }

                            // Reverses the hiding that loadFacetCounts did before the request
                            // started.
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingBar.hide();
                        }

                    }
                }
            };

            facetTask.execute();
        }

    }

    public boolean isFacetedSearch() {
        return FilterUtils.hasFacetSupport(filterType);
    }

    /**
     * Delivered on the main thread while the fragment is between onStart and onStop; it rebinds
     * rows so selections made elsewhere show up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExploreUtils.ExploreFilterMarker marker) {
        refreshAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so events posted while the fragment is stopped
        // are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Cancels the outstanding facet request so that AsyncTask never calls its onPostExecute for a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {

        if (facetTask != null) {
            facetTask.cancel(true);
            facetTask = null;
        }

        super.onDestroy();
    }

    /**
     * Puts a new item list into the adapter and creates the adapter on first use. When the old or
     * the new list is empty, a full refresh is used, because the adapter shows one placeholder row
     * for an empty list, which a diff of the two lists would not count. Otherwise only the
     * differences are dispatched. In faceted mode the host's current facet is then applied with a
     * full refresh.
     */
    public final void showItems(List<FilterItem> items) {

        if (recyclerView != null) {

            if (recyclerView.getAdapter() instanceof FilterAdapter) {

                FilterAdapter filterAdapter = (FilterAdapter) recyclerView.getAdapter();
                if (filterAdapter.items.isEmpty() || items.isEmpty()) {
                    filterAdapter.items = items;
                    filterAdapter.notifyDataSetChanged();
                } else {
                    DiffUtil.DiffResult diff = DiffUtil.calculateDiff(filterAdapter.new FilterDiffCallback(filterAdapter.items, items), true);
                    // The list is swapped before dispatch so that the adapter's size and bindings
                    // use the new items while the updates are applied.
                    filterAdapter.items = items;
                    diff.dispatchUpdatesTo(filterAdapter);
                }

                if (facetedMode) {
                    filterAdapter.facet = listener.getFacet(filterType, showFacetCounts);
                    filterAdapter.notifyDataSetChanged();
                }

            } else {

                // The first call creates the adapter with the host's facet for the current mode.
                recyclerView.setAdapter(new FilterAdapter(items, listener.getFacet(filterType, showFacetCounts), facetedMode));

                if (listener.shouldScrollToTop()) {
                    try {
                        // Posted to the view's message queue so the scroll runs after setAdapter
                        // has been handled; any exception from it is ignored.
                        recyclerView.post(() -> recyclerView.scrollToPosition(0));
                    } catch (Exception ex) {

                    }
                }
            }
        }
    }

    /**
     * When a non-faceted page is being hidden and its view exists, its items are reloaded from the
     * host before the hint is passed on, so the list is current the next time it is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        View rootView = getView();

        if (!isVisibleToUser && rootView != null && !facetedMode) {

            reloadItems();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Callbacks the host provides: item lists per category, cached facets and averages, colouring
     * of titles, and notice of filter changes and scrolling. The fragment calls all of them on the
     * main thread except setFacetResults, which runs on the facet request's background thread.
     */
    public interface FilterListener {
        void onFilterChanged(FilterCategory filterCategory);

        String[] getFilterColors();

        GarvoDexSearch getSearch();

        List<FilterItem> getAllItems(FilterCategory filterType);

        List<FilterItem> getItemsForType(FilterCategory filterCategory);

        int getSelectedCount();

        void clearState();

        boolean shouldColorFilters();


        List<FilterItem> searchItems(FilterCategory filterCategory, String query);

        List<FilterItem> getItemsWithFacet(FilterCategory filterType, Facet facetResult);

        /**
         * Callers pass showFacetCounts as the flag; refreshResults also asks with false for the
         * facet it uses to filter items.
         */
        Facet getFacet(FilterCategory filterType, boolean endless);

        void setFacetResults(Facet facet, FilterCategory filterType);

        /**
         * Checked by loadFacetCounts before it starts a request for this fragment.
         */
        boolean canUpdate(FilterTypeFragment filterTypeFragment);

        boolean shouldScrollToTop();

        Float getFacetAverage(FilterCategory filterCategory, FilterItem filterItem);

        void onListScrolled();

        boolean hasItems();
    }

    /**
     * Tells whether the item's value is in the matching list of the fragment's search: countries
     * are compared by code, wine types and vintages by the value itself, and the other categories
     * by id. A missing list, a null type, a category with no case such as SPECIAL, or any
     * exception from a null search or a value of the wrong class all give false.
     */
    public static boolean isFilterSelected(FilterTypeFragment filterTypeFragment, FilterItem filterItem) {
        boolean result = false;
        GarvoDexSearch search = filterTypeFragment.search;

        try {
            if (filterItem.type != null) {
                switch (filterItem.type) {
                    case TYPE:
                        // Wine type values are compared as objects, matching the WineType entries
                        // that toggleSelection stores.
                        result = search.getWine_types() != null && search.getWine_types().contains(filterItem.value);
                        break;
                    case COUNTRY:
                        result = search.getCountry_codes() != null && search.getCountry_codes().contains(((Country) filterItem.value).getCode());
                        break;
                    case GRAPE:
                        result = search.getGrape_ids() != null && search.getGrape_ids().contains(((Grape) filterItem.value).getId());
                        break;
                    case STYLE:
                        result = search.getWine_style_ids() != null && search.getWine_style_ids().contains(((WineStyle) filterItem.value).getId());
                        break;
                    case REGION:
                        result = search.getRegion_ids() != null && search.getRegion_ids().contains(((Region) filterItem.value).getId());
                        break;
                    case BOTTLE_SIZE:
                        result = search.getBottle_size_ids() != null && search.getBottle_size_ids().contains((((Volume) filterItem.value).getId()));
                        break;
                    case PAIRING:
                        result = search.getFood_pairing_ids() != null && search.getFood_pairing_ids().contains((((Food) filterItem.value).getId()));
                        break;
                    case VINTAGE:
                        result = search.getWine_years() != null && search.getWine_years().contains(filterItem.value);
                        break;
                }
            }

        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Binds the fragment's item list, using each item's layout resource as its view type and its
     * id as its stable id. An empty list is shown as one facet-empty row, and facet holds the
     * counts shown beside chips when faceted is true.
     */
    public class FilterAdapter extends RecyclerView.Adapter {

        public final FilterTypeFragment fragment = FilterTypeFragment.this;
        public List<FilterItem> items;
        public Facet facet;
        public final boolean faceted;

        public FilterAdapter(List<FilterItem> validItems, Facet facet, boolean isFaceted) {
            // Stable ids let RecyclerView match rows across full refreshes by FilterItem id.
            setHasStableIds(true);
            items = validItems;
            this.facet = facet;
            faceted = isFaceted;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
            BaseHolder holder = null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (layoutId) {
                case R.layout.filter_chip_item:
                    View view = inflater.inflate(layoutId, parent, false);
                    holder = new ChipHolder(view);
                    break;
                case R.layout.filter_header_item:
                    view = inflater.inflate(layoutId, parent, false);
                    holder = new HeaderHolder(view);
                    break;
                case R.layout.filter_show_all_item:
                    view = inflater.inflate(layoutId, parent, false);
                    holder = new FilterTypeFragment.FilterAdapter.ShowAllHolder(view);
                    break;
                case R.layout.filter_search_item:
                    view = inflater.inflate(layoutId, parent, false);
                    holder = new SearchHolder(view);
                    break;
                case R.layout.filter_no_wines_made_the_cut_item:
                    view = inflater.inflate(layoutId, parent, false);
                    holder = new NoMatchHolder(view);
                    break;
                case R.layout.filter_facet_empty:
                    view = inflater.inflate(layoutId, parent, false);
                    holder = new FacetEmptyHolder(view);
                    break;
            }

            return holder;
        }

        /**
         * imageView is null in layouts without that view, which onBindViewHolder checks before
         * using it.
         */
        public abstract class BaseHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;
            public final TextView title;

            public BaseHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image_view_left);
                title = itemView.findViewById(com.facebook.R.id.title);
            }
        }

        public class NoMatchHolder extends BaseHolder {

            public final TextView heading;
            public final TextView subHeading;

            public NoMatchHolder(View itemView) {
                super(itemView);
                heading = itemView.findViewById(R.id.heading);
                subHeading = itemView.findViewById(R.id.sub_heading);
            }

        }

        /**
         * Holder for the single row shown when the item list is empty.
         */
        public class FacetEmptyHolder extends BaseHolder {

            public final TextView heading;
            public final TextView subHeading;
            public final TextView showButton;

            public FacetEmptyHolder(View itemView) {
                super(itemView);

                heading = itemView.findViewById(R.id.heading);
                subHeading = itemView.findViewById(R.id.sub_heading);
                showButton = itemView.findViewById(R.id.facet_show);

            }
        }

        public class HeaderHolder extends BaseHolder {

            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        public class ChipHolder extends BaseHolder {

            public final View container;
            public final View ratingContainer;
            public final ImageView profilePic;
            public final TextView rating;
            public final TextView facetCount;

            public ChipHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                ratingContainer = itemView.findViewById(R.id.rating_container);
                profilePic = itemView.findViewById(R.id.profile_pic);
                rating = itemView.findViewById(R.id.rating);
                facetCount = itemView.findViewById(R.id.facet);
            }
        }

        public class SearchHolder extends BaseHolder {

            public final EditText editText;
            public final View clearButton;
            /**
             * The watcher currently attached to editText, kept so that a rebind can detach it
             * before adding a new one.
             */
            public FilterTextWatcher watcher;

            public SearchHolder(View itemView) {
                super(itemView);
                editText = itemView.findViewById(R.id.edit_text);
                clearButton = itemView.findViewById(R.id.clear);
            }
        }

        public class ShowAllHolder extends BaseHolder {
            public ShowAllHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseHolder holder = (BaseHolder) viewHolder;

            if (holder instanceof FacetEmptyHolder) {
                FacetEmptyHolder facetEmptyHolder = (FacetEmptyHolder) holder;

                facetEmptyHolder.heading.setText(getString(R.string.facet_none_header, filterType.label));
                facetEmptyHolder.subHeading.setText(getString(R.string.facet_none_subheader, filterType.label));
                // Showing all items replaces the empty list, so the adapter switches from the
                // placeholder to normal rows; the button then hides itself.
                facetEmptyHolder.showButton.setOnClickListener(v -> {
                    showItems(listener.getAllItems(FilterTypeFragment.this.filterType));
                    v.setVisibility(View.GONE);
                });

            } else {

                final FilterItem item = items.get(position);
                final int finalPosition = position;

                // Cleared first so a recycled holder drops the click action of its earlier item;
                // only chip and show-all rows set a new one.
                holder.itemView.setOnClickListener(null);

                if (holder.imageView != null) {
                    // Icons are chosen in order: an explicit drawable, then the icon pair with the
                    // white variant when selected, then a flag from the country code; with none of
                    // these the view stays hidden.
                    holder.imageView.setVisibility(View.GONE);
                    if (item.drawable != null) {
                        holder.imageView.setImageDrawable(item.drawable);
                        holder.imageView.setVisibility(View.VISIBLE);
                    } else if (item.iconRes != null && item.whiteIconRes != null) {
                        holder.imageView.setImageResource(isFilterSelected(FilterTypeFragment.this, item) ? item.whiteIconRes : item.iconRes);
                        holder.imageView.setVisibility(View.VISIBLE);
                    } else if (item.code != null) {
                        holder.imageView.setImageDrawable(ViewUtils.getCountryFlagDrawable(holder.itemView.getContext(), item.code));
                        holder.imageView.setVisibility(View.VISIBLE);
                    }
                }

                // Read from the arguments on each bind and captured for the click handlers.
                final FilterCategory finalType = (FilterCategory) getArguments().get("filter_type");

                if (holder instanceof SearchHolder) {
                    SearchHolder search = (SearchHolder) holder;
                    search.editText.setHint(item.title);
                    if (search.watcher != null) {
                        // Detaching the old watcher keeps a recycled EditText from notifying
                        // several watchers on each edit.
                        search.editText.removeTextChangedListener(search.watcher);
                    }
                    search.watcher = new FilterTextWatcher(this, search, item);
                    search.editText.addTextChangedListener(search.watcher);
                    // The clear button is visible only while the field holds text.
                    if (TextUtils.isEmpty(search.editText.getText())) {
                        search.clearButton.setVisibility(View.GONE);
                    } else {
                        search.clearButton.setVisibility(View.VISIBLE);
                    }
                    search.clearButton.setOnClickListener(v -> {
                        search.editText.getText().clear();
                    });
                } else if (holder instanceof HeaderHolder) {
                    holder.title.setText(item.title);
                } else if (holder instanceof ChipHolder) {
                    final ChipHolder chipHolder = (ChipHolder) holder;

                    // When the host asks for colouring, the title comes from addFilterBolding with
                    // the host's colours and the selection state instead of the plain title.
                    if (listener.shouldColorFilters()) {
                        CharSequence addFilterColor = com.soltator.views.TextUtils.addFilterBolding(getContext(), item.title, listener.getFilterColors(), isFilterSelected(FilterTypeFragment.this, item));
                        chipHolder.title.setText(addFilterColor);
                    } else {
                        chipHolder.title.setText(item.title);
                    }

                    // A non-null average shows the rating badge with one decimal in the default
                    // locale, for example 3.84 as 3.8, next to the user's picture.
                    Float average = listener.getFacetAverage(item.type, item);

                    if (average != null) {
                        chipHolder.ratingContainer.setVisibility(View.VISIBLE);
                        chipHolder.rating.setText(String.format("%.1f", average));

                        // The picture URL comes from the app preference "pref_key_logo" and may be
                        // null; the placeholder drawable is shown while the image loads.
                        String avatarUrl = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
                        com.squareup.picasso.RequestCreator request = Picasso.get().load(avatarUrl);
                        request.fit();
                        request.centerCrop();
                        request.placeholder(PicassoHelper.getUserPlaceholderImage(R.drawable.ic_you_16dp));
                        Transformation profileImageTransformation = PicassoHelper.profileTransformation;
                        request.transform(profileImageTransformation);

                        request.into(chipHolder.profilePic, null);
                    } else {
                        chipHolder.ratingContainer.setVisibility(View.GONE);
                    }


                    // Both states set the same four properties, so a recycled chip never keeps the
                    // look of the other state.
                    if (isFilterSelected(FilterTypeFragment.this, item)) {
                        chipHolder.container.setBackgroundResource(R.drawable.filter_chip_selected_background);
                        chipHolder.title.setTextColor(ContextCompat.getColor(chipHolder.itemView.getContext(), R.color.glass_bright));
                        chipHolder.ratingContainer.setBackgroundResource(R.drawable.chip_user_rating_average_background_selected);
                        chipHolder.rating.setTextColor(ContextCompat.getColor(chipHolder.itemView.getContext(), R.color.glass_bright));

                    } else {
                        chipHolder.container.setBackgroundResource(R.drawable.filter_chip_background);
                        chipHolder.title.setTextColor(ContextCompat.getColor(chipHolder.itemView.getContext(), R.color.smoke_light));
                        chipHolder.ratingContainer.setBackgroundResource(R.drawable.chip_user_rating_average_background);
                        chipHolder.rating.setTextColor(ContextCompat.getColor(chipHolder.itemView.getContext(), R.color.smoke_light));
                    }

                    // Alpha is reset before the facet check because a recycled chip may still be
                    // dimmed.
                    chipHolder.container.setAlpha(1f);

                    chipHolder.facetCount.setVisibility(faceted ? View.VISIBLE : View.GONE);

                    if (faceted) {
                        // A count of 0 dims the chip to half opacity but leaves it clickable; the
                        // count is shown in parentheses, for example "(12)".
                        int facetCount = getFacetCount(item);

                        if (facetCount == 0) {
                            chipHolder.container.setAlpha(0.5f);
                        }

                        chipHolder.facetCount.setText("(" + facetCount + ")");
                        chipHolder.facetCount.setTextColor(ContextCompat.getColor(chipHolder.itemView.getContext(), R.color.smoke_backdrop));
                    }

                    // finalPosition is the position at bind time; toggleFilter passes it to
                    // notifyItemChanged so only this chip is rebound.
                    holder.itemView.setOnClickListener(
                            v -> toggleFilter(finalPosition, item, finalType)
                    );
                } else if (holder instanceof ShowAllHolder) {
                    holder.itemView.setOnClickListener(
                            v -> filterOptionSelected(finalPosition, item)
                    );
                } else if (holder instanceof NoMatchHolder) {
                    NoMatchHolder noMatchHolder = (NoMatchHolder) holder;
                    // The heading names the category in lower case, and the subheading embeds the
                    // item title.
                    SpannableStringBuilder spannable = new SpannableStringBuilder(noMatchHolder.itemView.getContext().getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, item.title));
                    try {
                        // The medium-font span covers the last title.length() characters before
                        // the final character; for a 30-character text and a 6-character title
                        // that is indexes 23 to 28. If applying it throws, for instance on an
                        // out-of-range index, the text stays unstyled.
                        spannable.setSpan(
                                new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(getContext(), R.font.graphik_medium)),
                                (spannable.length() - item.title.length()) - 1,
                                spannable.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception ignored) {
                    }

                    noMatchHolder.heading.setText(getString(R.string.no_x_made_the_cut, getString(ExploreUtils.getFilterTitleRes(finalType)).toLowerCase()));
                    noMatchHolder.subHeading.setText(spannable);
                }
            }

        }

        /**
         * Compares two item lists for showItems and filterOptionSelected; rows are paired by
         * position, and only their contents decide whether a row is updated.
         */
        public class FilterDiffCallback extends DiffUtil.Callback {

            public final List<FilterItem> oldItems;
            public final List<FilterItem> newItems;


            public FilterDiffCallback(List<FilterItem> oldItems, List<FilterItem> newItems) {
                this.oldItems = oldItems;
                this.newItems = newItems;
            }

            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // This reports a match for every pair of positions, so the diff never treats a row
                // as removed and re-inserted. The content check in areContentsTheSame then decides whether each row
                // is rebound.
                return true;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

                try {
                    FilterItem oi = oldItems.get(oldItemPosition);
                    FilterItem ni = newItems.get(newItemPosition);

                    int ol = oi.layoutRes;
                    int nl = ni.layoutRes;

                    if (R.layout.filter_chip_item == ol
                            && R.layout.filter_chip_item == nl) {
                        switch (filterType) {
                            case TYPE:
                                return oi.value == ni.value;
                            case COUNTRY:
                                return ((Country) oi.value).getCode().equals(((Country) ni.value).getCode());
                            case GRAPE:
                                return ((Grape) oi.value).getId().equals(((Grape) ni.value).getId());
                            case STYLE:
                                return ((WineStyle) oi.value).getId().equals(((WineStyle) ni.value).getId());
                            case REGION:
                                return ((Region) oi.value).getId().equals(((Region) ni.value).getId());
                            case BOTTLE_SIZE:
                                return ((Volume) oi.value).getId().equals(((Volume) ni.value).getId());
                            case PAIRING:
                                return ((Food) oi.value).getId().equals(((Food) ni.value).getId());
                            case VINTAGE:
                                return oi.value.equals(ni.value);
                            default:
                                return false;
                        }
                    } else if (R.layout.filter_show_all_item == ol
                            && R.layout.filter_show_all_item == nl) {
                        return true;
                    } else if (R.layout.filter_search_item == ol
                            && R.layout.filter_search_item == nl) {
                        return true;
                    }

                } catch (Exception ignored) {
                }

                return false;
            }
        }

        /**
         * When ExploreUtils.hasFlavorFilters reports true for the host's search, choosing a wine
         * type first asks for confirmation: continuing clears acidity, fizziness, intensity,
         * sweetness and tannin and then toggles, while cancelling or dismissing leaves the search
         * unchanged. Other taps toggle at once. Each toggle rebinds only the tapped row and posts
         * an ExploreSearchParams event with the item's category and the updated search.
         */
        public final void toggleFilter(final int position, final FilterItem item, FilterCategory type) {
            if (FilterCategory.TYPE.equals(type)
                    && ExploreUtils.hasFlavorFilters(listener.getSearch())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FilterTypeFragment.this.getContext());
                builder.setTitle(R.string.taste_filter_warning_title);
                builder.setMessage(R.string.taste_filter_warning_message);
                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
                builder.setPositiveButton(R.string.continue_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        search.setAcidity(null);
                        search.setFizziness(null);
                        search.setIntensity(null);
                        search.setSweetness(null);
                        search.setTannin(null);

                        toggleSelection(item);
                        notifyItemChanged(position);
                        EventBus.getDefault().post(new ExploreUtils.ExploreSearchParams(item.type, search));
                    }
                });
                builder.setCancelable(true);
                builder.show();
            } else {
                toggleSelection(item);
                notifyItemChanged(position);
                EventBus.getDefault().post(new ExploreUtils.ExploreSearchParams(item.type, search));
            }
        }

        /**
         * Adds the item's key to the matching list of the shared search when absent and removes it
         * when present, creating the list first if it is null. Adding a grape, style or region
         * also enqueues a lookup signal with its id. Afterwards the change is logged and the host
         * is told through onFilterChanged.
         */
        public final void toggleSelection(FilterItem item) {
            if (item.type != null) {
                switch (item.type) {
                    case TYPE:
                        WineType selected = (WineType) item.value;
                        if (search.getWine_types() == null) {
                            search.setWine_types(new ArrayList<WineType>());
                        }
                        if (search.getWine_types().contains(selected)) {
                            search.getWine_types().remove(selected);
                        } else {
                            search.getWine_types().add(selected);
                        }
                        break;
                    case COUNTRY:
                        String code = ((Country) item.value).getCode();
                        if (search.getCountry_codes() == null) {
                            search.setCountry_codes(new ArrayList<String>());
                        }
                        if (search.getCountry_codes().contains(code)) {
                            search.getCountry_codes().remove(code);
                        } else {
                            search.getCountry_codes().add(code);
                        }
                        break;
                    case GRAPE:
                        Long id = ((Grape) item.value).getId();
                        if (search.getGrape_ids() == null) {
                            search.setGrape_ids(new ArrayList<Long>());
                        }
                        // id is a Long, so remove(Object) is chosen and the value itself is
                        // removed, not the element at an index.
                        if (search.getGrape_ids().contains(id)) {
                            search.getGrape_ids().remove(id);
                        } else {
                            search.getGrape_ids().add(id);
                            sendSignal(SignalType.Name.UWP_GRAPE_LOOKUP, id);
                        }
                        break;
                    case STYLE:
                        id = ((WineStyle) item.value).getId();
                        if (search.getWine_style_ids() == null) {
                            search.setWine_style_ids(new ArrayList<Long>());
                        }

                        if (search.getWine_style_ids().contains(id)) {
                            search.getWine_style_ids().remove(id);
                        } else {
                            search.getWine_style_ids().add(id);
                            sendSignal(SignalType.Name.UWP_STYLE_LOOKUP, id);
                        }
                        break;
                    case REGION:
                        id = ((Region) item.value).getId();
                        if (search.getRegion_ids() == null) {
                            search.setRegion_ids(new ArrayList<Long>());
                        }
                        if (search.getRegion_ids().contains(id)) {
                            search.getRegion_ids().remove(id);
                        } else {
                            search.getRegion_ids().add(id);
                            sendSignal(SignalType.Name.UWP_REGION_LOOKUP, id);
                        }
                        break;
                    case BOTTLE_SIZE:
                        id = ((Volume) item.value).getId();
                        if (search.getBottle_size_ids() == null) {
                            search.setBottle_size_ids(new ArrayList<Long>());
                        }
                        if (search.getBottle_size_ids().contains(id)) {
                            search.getBottle_size_ids().remove(id);
                        } else {
                            search.getBottle_size_ids().add(id);
                        }
                        break;
                    case PAIRING:
                        id = ((Food) item.value).getId();
                        if (search.getFood_pairing_ids() == null) {
                            search.setFood_pairing_ids(new ArrayList<Long>());
                        }
                        if (search.getFood_pairing_ids().contains(id)) {
                            search.getFood_pairing_ids().remove(id);
                        } else {
                            search.getFood_pairing_ids().add(id);
                        }
                        break;
                    case VINTAGE:
                        // year is declared as Integer so that remove picks the remove(Object)
                        // overload; with an int it would remove the element at that index instead.
                        Integer year = (Integer) item.value;
                        if (search.getWine_years() == null) {
                            search.setWine_years(new ArrayList<Integer>());
                        }
                        if (search.getWine_years().contains(year)) {
                            search.getWine_years().remove(year);
                        } else {
                            search.getWine_years().add(year);
                        }
                        break;
                }
            }

            // Analytics parameters are alternating key and value entries. isFilterSelected runs
            // after the toggle, so it reports the new state, "Select" when the value was just
            // added.
            ArrayList params = new ArrayList<>(Collections.singletonList("Event type"));
            params.add(isFilterSelected(FilterTypeFragment.this, item) ? "Select" : "Unselect");
            params.add("Filter");
            params.add(item.type.label);
            params.add("Value");
            params.add(item.title);

            // Faceted lists also log the value's count from the current facet.
            if (faceted) {
                params.add("Faceted result");
                params.add(Integer.valueOf(getFacetCount(item)));
            }

            Analytics.getInstance().track(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FILTER_VALUE, (Serializable[]) params.toArray(new Serializable[0]));

            listener.onFilterChanged(filterType);
        }

        /**
         * Replaces the list with the host's items filtered by the adapter's current facet,
         * dispatching only the differences from the old list.
         */
        private void filterOptionSelected(int position, FilterItem item) {
            List<FilterItem> itemsWithFacet = FilterTypeFragment.this.listener.getItemsWithFacet(filterType, facet);
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new FilterDiffCallback(this.items, itemsWithFacet), true);

            items = itemsWithFacet;
            diff.dispatchUpdatesTo(FilterAdapter.this);
        }

        public final void sendSignal(SignalType.Name signalType, Object value) {
            // The value is cast to Long, so callers pass an id of that type.
            SignalInput input = new SignalInput(signalType, (Long) value);

            SendSignalWorker.enqueueSignal(input);
        }

        /**
         * Looks up the item's count in the facet, whose ids and results lists run in parallel. The
         * item's key is turned into the facet's string form: the country code, or the id or
         * vintage through String.valueOf. For example, with ids ["12", "40"] and results [5, 0], a
         * grape with id 40 gives "40", index 1 and a count of 0. Wine types have no case here, and
         * a missing facet, an unknown id or any error also give 0.
         */
        public final int getFacetCount(FilterItem item) {

            int result = 0;

            if (facet != null && facet.ids != null && !facet.ids.isEmpty()) {

                String id = null;
                try {
                    if (item != null && item.value != null) {

                        switch (filterType) {
                            case COUNTRY:
                                id = ((Country) item.value).getCode();
                                break;
                            case GRAPE:
                                id = String.valueOf(((Grape) item.value).getId());
                                break;
                            case STYLE:
                                id = String.valueOf(((WineStyle) item.value).getId());
                                break;
                            case REGION:
                                id = String.valueOf(((Region) item.value).getId());
                                break;
                            case BOTTLE_SIZE:
                                id = String.valueOf(((Volume) item.value).getId());
                                break;
                            case VINTAGE:
                                id = String.valueOf(item.value);
                                break;
                            case PAIRING:
                                id = String.valueOf(((Food) item.value).getId());
                                break;
                        }
                    }
                } catch (Exception ignored) {
                }

                if (!TextUtils.isEmpty(id)) {

                    for (String filterId : facet.ids) {
                        if (id.equals(filterId)) {

                            try {

                                // indexOf returns the first matching position, so if an id
                                // appeared twice, each match would read the first one's count.
                                int index = facet.ids.indexOf(filterId);
                                result = facet.results.get(index);

                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            return result;
        }

        @Override
        public long getItemId(int position) {
            // The single placeholder row of an empty list gets a new random id on each call.
            return items.isEmpty() ? random.nextLong() : items.get(position).id;
        }

        @Override
        public int getItemViewType(int position) {
            // View types are layout resources, which onCreateViewHolder switches on.
            return items.isEmpty() ? R.layout.filter_facet_empty : items.get(position).layoutRes;
        }

        @Override
        public int getItemCount() {
            // An empty list still yields one row, the facet-empty placeholder.
            return items.isEmpty() ? 1 : items.size();
        }
    }
}
