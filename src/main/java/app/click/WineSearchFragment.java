/*
 * Runs the search screen for wines, optionally narrowed to one merchant taken from the host
 * activity. Each text change first looks the query up in the local wine style, grape, country and
 * region tables. With no merchant, an exact match queues a background ExploreWinesJob, whose
 * answer comes back as an EventBus VintageSelection or TypeHolder event. Other non-blank queries
 * run a paged search, through the lazily built wine list loader or, with a merchant, through a
 * REST explore call. Both search paths end in showResults, which fills the list, switches views
 * through setLayoutState and reports the added count to the PagingScrollHelper that requests later
 * pages. Fields such as queryText, lastQuery, currentPage, merchant and the matched entities carry
 * state between these calls, and the activity must implement SearchHost.
 */
package app.click;

import app.network2.SessionManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SearchListener;
import app.dispatch2.DispatchTask;
import app.dispatch2.TaskRunnable;
import app.feed.AppConfigManager;
import app.feed.ExploreResultsIntentBuilder;
import app.feed.FeatureFlag;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.jobs.ExploreWinesJob;
import app.model2.TypeHolder;
import app.model2.VintageSelection;
import app.search.SearchResultsAdapter;
import app.search.SearchSectionsAdapter;
import callbacks.SearchTargetImpl;
import app.search.GarvoDexAdapter;
import app.wine.search.AlgoliaWineSearch;
import app.wine.search.BackendSearchItem;

import search.SearchItem2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import analytics.Analytics;

import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineSearchHistory;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PagingScrollHelper;
import com.soltator.workers.SendSignalWorker;

import crash.CrashReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import androidx.collection.LongSparseArray;

import util.BandTypeResolver;


import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import androidx.core.content.ContextCompat;

import jobqueue.EventPoster;

import soltator.web.app.R;

/**
 * Implements the paging callback (loadNextPage), the search field callback (onQueryTextChange and
 * onQueryTextSubmit), and the result adapter's listener, since it passes itself to
 * SearchResultsAdapter.
 */
public class WineSearchFragment extends Fragment implements PagingScrollHelper.Callbacks, SearchListener, SearchResultsAdapter.Listener {
    public static final int INITIAL_STATE = 0;
    public PagingScrollHelper pagingHelper;
    public RecyclerView recyclerView;
    public TextView merchantNotFoundText;
    public TextView noWineMatchText;
    /**
     * Set when an ExploreWinesJob is queued and cleared by the VintageSelection or TypeHolder
     * handler, so typing cannot queue a second job while one is pending.
     */
    public boolean isRequestInFlight;
    public boolean isLoadingFirstPage;
    public TextView offlineErrorText;
    public RelativeLayout noResultWrapper;
    public EventPoster searchPresenter;
    public ProgressBar loadingProgress;
    /**
     * Receives the same text as queryText in onQueryTextChange; this copy is what the wine list
     * loader searches, what result items are built with and what history saves.
     */
    public String lastQuery;
    /**
     * Set by the VintageSelection handler when no vintages came back, so the next
     * onQueryTextChange runs a paged search even though the text matches a grape, style or
     * country; loadNextPage clears it.
     */
    public boolean forceReload;
    public ViewGroup offlineScreen;
    public TextView tryAgainText;
    /**
     * Exact matches for the current query; onQueryTextChange resets all four and refills them from
     * the local tables.
     */
    public Grape grape;
    public WineStyle wineStyle;
    public Country country;
    public SearchHost host;
    public Region region;
    public String queryText;
    /** The query was saved to the search history once. */
    public boolean historySaved;
    public SearchResultsAdapter adapter;
    /**
     * When non-null, page loads go through the explore REST call limited to this merchant's id,
     * and the no-result screen shows its name.
     */
    public Merchant merchant;
    public RelativeLayout topLayout;
    /**
     * Name of a SearchResultsAdapter.ViewType, read from the "presentation_type" preference with
     * BASIC as the fallback.
     */
    public String presentationType;
    /**
     * Last page passed to loadNextPage, used to drop a repeat request for the same non-zero page.
     */
    public long currentPage;
    public AlgoliaWineSearch wineListLoader;
    public SoltatorGoRestInterface restApi;
    public SharedPreferences preferences;
    /**
     * Pending merchant explore call; a non-null value blocks new requests for later pages, while a
     * page 0 request cancels it first.
     */
    public Call<ExploreResult> exploreCall = null;

    /**
     * Contract the hosting activity must fulfil; onAttach casts the context to it and the fragment
     * calls back for icons, the search view, the merchant and empty or list states.
     */
    public interface SearchHost {

        View getSearchBarView();

        void showWineList();

        void logEvent(String event, String value);

        void trackSearch(String source, Integer resultCount, Integer queryLength);

        void onSearchFragmentReady();

        ImageView getGrapeIcon();

        ImageView getWineStyleIcon();

        ImageView getRegionIcon();

        SearchView getSearchView();

        Merchant getMerchant();

        void showEmptyState();

        void setIconSelected(ImageView imageView, boolean needsScroll);
    }

    /**
     * Query for which the merchant no-results message was last shown.
     */
    public String lastNotFoundQuery = "";

    /**
     * Builds the loader once and reuses it; the method is synchronized on the fragment, so
     * concurrent callers get the same instance. The listener turns each result page into list
     * items, shows them, then looks up the vintage that matches the query in each result and
     * fetches price availability for those ids asynchronously.
     */
    public final synchronized AlgoliaWineSearch getWineListLoader() {
        if(wineListLoader == null) {
            AlgoliaWineSearch.SearchListener listener = new AlgoliaWineSearch.SearchListener() {
                @Override
                public void onResults(List<AlgoliaWineSearch.SearchResult> results, String query, long page) {
                    // Read once so every item and the vintage lookup below use the same query
                    // text.
                    final String finalLastQuery = lastQuery;

                    // Takes the same monitor as showResults and this getter, so list building and
                    // display do not interleave with another update.
                    synchronized (WineSearchFragment.this) {
                        List<SearchItem2> searchItemList = new ArrayList<>();
                        for (AlgoliaWineSearch.SearchResult result : results) {
                            searchItemList.add( new BackendSearchItem(
                                    result,
                                    finalLastQuery,
                                    new SearchTargetImpl(WineSearchFragment.this, 9)
                            ));
                        }

                        showResults(searchItemList);
                    }

                    // The empty branch only tells the host; showResults has already chosen the
                    // no-result layout for an empty page.
                    if (results.size() > 0) {
                        host.showWineList();
                    } else {
                        host.showEmptyState();
                    }

                    ArrayList<Long> vids = new ArrayList<>();
                    for(AlgoliaWineSearch.SearchResult r : results) {
                        // Results with no vintage matching the query add no id, so vids can be
                        // shorter than results.
                        Vintage v = AlgoliaWineSearch.findMatchingVintage(finalLastQuery, r.wine.vintages);
                        if (v != null) {
                            vids.add(v.getId());
                        }
                    }

                    PriceUtils.fetchPriceAvailabilityAsync(vids, new PriceAvailabilityCallback(WineSearchFragment.this, page, results));

                    // Only the first page ends the first-page loading flag; later pages leave it
                    // unchanged.
                    if (page == 0) {
                        isLoadingFirstPage = false;
                    }
                    if (loadingProgress != null) {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    showNetworkError(WineSearchFragment.this, t);
                }

                @Override
                public boolean isFinishing() {
                    return (getActivity() == null || getActivity().isFinishing());
                }
            };

            wineListLoader = new AlgoliaWineSearch(listener);
        }
        return wineListLoader;
    }

    /**
     * Static and given the fragment explicitly, so the loader listener and the explore callback
     * can share it. It records the exception with its message as a custom key, hides the spinner
     * and switches to the offline state 3.
     */
    public static void showNetworkError(WineSearchFragment wineSearchFragment, Throwable t) {
        CrashReporter crashReporter = CrashReporter.getInstance();
        String message = t.getMessage();
        crashReporter.setCustomKey("error", message);
        CrashReporter.getInstance().recordException(t);
        if (wineSearchFragment.loadingProgress != null) {
            wineSearchFragment.loadingProgress.setVisibility(View.GONE);
        }
        wineSearchFragment.setLayoutState(wineSearchFragment.topLayout, 3);
        if (wineSearchFragment.offlineScreen != null) {
            wineSearchFragment.offlineScreen.setVisibility(View.VISIBLE);
            // A live connection means the request itself failed, so the generic connectivity texts
            // are shown; otherwise the no-internet texts are shown.
            if (NetworkUtils.isConnected()) {
                wineSearchFragment.offlineErrorText.setText(wineSearchFragment.getResources().getString(R.string.networkconnectivity_title));
                wineSearchFragment.tryAgainText.setText(wineSearchFragment.getResources().getString(R.string.networkconnectivity_desc));
            } else {
                wineSearchFragment.offlineErrorText.setText(wineSearchFragment.getResources().getString(R.string.no_internet_connection));
                wineSearchFragment.tryAgainText.setText(wineSearchFragment.getResources().getString(R.string.try_again_when_you_are_online));
            }
        }
    }

    /**
     * Show the specific state in {@code layout}
     *
     * @param layout    The layout to use
     * @param viewState The view state to show.
     *                  See: {@link BandTypeResolver#includes(int, int)}
     */
    public final void setLayoutState(RelativeLayout layout, int viewState) {
        // Does nothing while topLayout is still null, for example before onCreateView has run.
        if (layout != null) {
            // Each child is shown only when BandTypeResolver.includes accepts its number for
            // viewState: 1 list, 2 no-result, 3 offline, 4 progress. Every caller in this class
            // passes one of these four numbers.
            layout.findViewById(R.id.listviewWineListActivity).setVisibility(BandTypeResolver.includes(1, viewState) ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.no_result_wrapper).setVisibility(BandTypeResolver.includes(2, viewState) ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.rlOfflineScreen).setVisibility(BandTypeResolver.includes(3, viewState) ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.progress).setVisibility(BandTypeResolver.includes(4, viewState) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the vintages found for a matched grape, style or country, with an optional grape deep
     * dive, in place of the text results. The VintageSelection handler calls it directly when no
     * extra lookup is needed.
     */
    public final void showSuggestionResults(List<Vintage> results, Grape grape, WineStyle wineStyle, Country country, GrapeDeepdive grapeDeepdive) {
        if (offlineScreen != null) {
            offlineScreen.setVisibility(View.GONE);
        }

        setLayoutState(topLayout, 1);

        // Only a local variable; the adapter field keeps the old SearchResultsAdapter. Because the
        // recycler now holds a different adapter type, the next showResults builds a fresh
        // SearchResultsAdapter instead of updating the old one.
        GarvoDexAdapter adapter = new GarvoDexAdapter(
                (AppCompatActivity) getActivity(),
                getActivity().getSupportFragmentManager(),
                results,
                grape,
                wineStyle,
                country,
                merchant,
                grapeDeepdive);
        recyclerView.setAdapter(adapter);

        // Enqueues at most one signal, and the grape takes precedence; a country-only suggestion
        // sends none.
        if (grape != null) {
            SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.UWP_GRAPE_LOOKUP, grape.getId()));
        } else if (wineStyle != null) {
            SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.UWP_STYLE_LOOKUP, wineStyle.getId()));
        }

        // Uses the region field, since this method has no region parameter.
        trackSuggestionShown(Analytics.AnalyticsEvent.SEARCH_SUGGESTION_SHOW, grape, wineStyle, region);
    }

    public final void trackSearchResults(int resultCount) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.SEARCH_BUTTON_SEARCH,
                "Number of results", resultCount, "Current view", presentationType, "Search query", lastQuery);
    }

    /**
     * Precedence is grape, then style, then region, with "wine_country" as the fallback even when
     * all are null. For example, grape and style null with a region set gives "region".
     */
    public final void trackSuggestionShown(Analytics.AnalyticsEvent event, Grape grape, WineStyle wineStyle, Region region) {
        String suggestionType = "wine_country";
        if (grape != null) {
            suggestionType = "grape";
        } else if (wineStyle != null) {
            suggestionType = "wine_style";
        } else if (region != null) {
            suggestionType = "region";
        }

        Analytics.getInstance().track(event, "suggestion_type", suggestionType);
    }

    @Override
    public void loadNextPage(final long page) {
        // The trim check also stops whitespace-only text such as "   "; the first check covers
        // null.
        if (TextUtils.isEmpty(queryText) || TextUtils.isEmpty(queryText.trim())) {
            currentPage = 0;
            pagingHelper.reset();
            return;
        }

        // Page 0 always passes so a new query restarts; for example, with currentPage 2 a call for
        // page 2 returns here and page 3 proceeds.
        if (page != 0 && currentPage == page) {
            return;
        }

        // Adds the loading row for later pages; posting runs the change on the main thread through
        // the view's queue, under the adapter lock that showResults also uses.
        if (page != 0 && adapter != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (adapter) {
                        adapter.loadingAdapter.setLoading(true);
                    }
                }
            });
        }

        // Recorded before the request starts, so a repeated call for this page is dropped even
        // while the request is still pending.
        currentPage = page;

        if (merchant == null) {
            forceReload = false;
            if (NetworkUtils.isConnected()) {
                if (offlineScreen != null) {
                    offlineScreen.setVisibility(View.GONE);
                }
                // search reports whether a request actually started, and only then is the
                // first-page spinner shown; its page size is the helper's, set to 10 in
                // onCreateView.
                final boolean isSearching = getWineListLoader().search(page, pagingHelper.getPageSize(), lastQuery);
                if (isSearching) {
                    if (page == 0) {
                        if (loadingProgress != null) {
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                        setLayoutState(topLayout, 4);
                    }
                }
            } else {
                setLayoutState(topLayout, 3);
                if (offlineScreen != null) {
                    offlineScreen.setVisibility(View.VISIBLE);
                    offlineErrorText.setText(getResources().getString(R.string.no_internet_connection));
                    tryAgainText.setText(getResources().getString(R.string.try_again_when_you_are_online));
                }
            }
        } else {
            forceReload = false;
            if (NetworkUtils.isConnected()) {
                if (offlineScreen != null) {
                    offlineScreen.setVisibility(View.GONE);
                }
                if (page == 0) {
                    if (loadingProgress != null) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                    setLayoutState(topLayout, 4);
                }

                Callback<ExploreResult> callback = new Callback<ExploreResult>() {
                    @Override
                    public void onFailure(Call<ExploreResult> call, Throwable t) {
                        // Cancelled calls come from a page 0 restart or onDestroy, and they return
                        // without touching the UI.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        showNetworkError(WineSearchFragment.this, t);
                        exploreCall = null;
                    }

                    @Override
                    public void onResponse(Call<ExploreResult> call, Response<ExploreResult> response) {
                        // Drops the response once the activity is gone, so no view is touched
                        // after the screen closes.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (loadingProgress != null) {
                            loadingProgress.setVisibility(View.GONE);
                        }

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                final PriceUtils.PriceResult result = PriceUtils.collectVintages(response.body(), merchant == null);
                                final List<Vintage> vintages = ImageUriResolver.saveAllVintages(result.vintages);
                                // Only the first page of a query writes a history entry.
                                if (page == 0) {
                                    saveWineSearchHistory(vintages);
                                }

                                // Clearing the pending call lets the next page's request go out.
                                exploreCall = null;
                                final LongSparseArray<PriceAvailabilityResponse.Price> prices = result.prices;
                                synchronized (WineSearchFragment.this) {
                                    showResults(AlgoliaWineSearch.wrapVintagesWithPrices(vintages, prices));
                                }
                            }
                        } else {
                            // Expects an error body shaped like {"error":{"message":...}}; a body
                            // that does not parse shows the exception's message instead.
                            if (response.errorBody() != null) {
                                exploreCall = null;
                                try {
                                    JSONObject errorResp = new JSONObject(response.errorBody().string());
                                    Toast.makeText(getActivity(), errorResp.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                };

                // A new page 0 request always replaces a pending call, while a later page that
                // finds a call still pending sends nothing.
                if (page == 0 && exploreCall != null) {
                    exploreCall.cancel();
                    exploreCall = null;
                }
                if (exploreCall == null) {
                    // Explore is paged by a fixed 20 rather than the helper's page size: page 2
                    // asks for offset 40 and limit 20. The filters are this merchant's id, the
                    // session country code and the query text.
                    exploreCall = restApi.explore(
                            (int) (page * 20L),
                            20,
                            null, null, null, null,
                            null, null,
                            Collections.singletonList(merchant.getId()),
                            null, null, null, null,
                            null, null, null,
                            null, null, null,
                            null, null, null,
                            null, null, null,
                            null, null, SessionManager.getCountryCode(),
                            null, null, null, null,
                            null, queryText,
                            null, null, false,
                            null, null, null, false, null);
                    exploreCall.enqueue(callback);
                }
            } else {
                setLayoutState(topLayout, 3);
                if (offlineScreen != null) {
                    offlineScreen.setVisibility(View.VISIBLE);
                    offlineErrorText.setText(getResources().getString(R.string.no_internet_connection));
                    tryAgainText.setText(getResources().getString(R.string.try_again_when_you_are_online));
                }
            }
        }
    }

    /**
     * Synchronized on the fragment, like the loader callback. A non-empty list updates or creates
     * the results adapter. An empty list on a later page posts a DispatchTask. An empty first page
     * shows the merchant or the generic no-result screen. Every outcome ends by reporting the item
     * count to the paging helper.
     */
    public final synchronized void showResults(List<SearchItem2> itemList) {
        if (itemList != null && itemList.size() > 0 && recyclerView != null) {
            host.showWineList();

            // Read again on every call, so a changed presentation preference applies to the next
            // page of results.
            presentationType = preferences.getString("presentation_type", null);
            if (presentationType == null) {
                presentationType = SearchResultsAdapter.ViewType.BASIC.name();
            }

            if (merchant == null) {
                // Merchant searches are not reported to the host's search tracking.
                host.trackSearch("Soltator", Integer.valueOf(itemList.size()), queryText != null ? queryText.length() : 0);
            }

            setLayoutState(topLayout, 1);

            // Reuses the adapter only while it is still the one attached, not after a suggestion
            // or sections adapter replaced it. The query is set under the adapter lock and the
            // items go in through a posted TaskRunnable.
            if (adapter != null && recyclerView.getAdapter() instanceof SearchResultsAdapter) {
                synchronized (adapter) {
                    adapter.query = queryText;
                }
                recyclerView.post(new TaskRunnable(this, itemList, 8));

                // A new query (page 0) scrolls back to the top; later pages keep the scroll
                // position.
                if (currentPage == 0) {
                    recyclerView.smoothScrollToPosition(0);
                }
            } else {
                // valueOf throws if the stored preference is not a ViewType name; merchant mode is
                // passed as a flag, and the merchant id is set as the highlight.
                adapter = new SearchResultsAdapter((AppCompatActivity) getActivity(), itemList, queryText,
                        SearchResultsAdapter.ViewType.valueOf(presentationType), merchant != null, this);
                if (merchant != null) {
                    adapter.setHighlightId(merchant.getId());
                }

                recyclerView.setAdapter(adapter);
            }
            trackSuggestionShown(Analytics.AnalyticsEvent.SEARCH_SUGGESTION_SHOW, grape, wineStyle, region);

            ImageView icon;
            // Picks the host icon by the enum's position: ordinal 1 selects the style icon, 2 the
            // region icon, and any other the grape icon. Reordering ViewType changes which icon is
            // selected.
            switch (SearchResultsAdapter.ViewType.valueOf(presentationType).ordinal()) {
                case 1:
                    icon = host.getWineStyleIcon();
                    break;
                case 2:
                    icon = host.getRegionIcon();
                    break;
                default:
                    icon = host.getGrapeIcon();
            }
            host.setIconSelected(icon, false);

            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (noResultWrapper != null) {
                noResultWrapper.setVisibility(View.GONE);
            }

            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
        } else if (currentPage > 0) {
            recyclerView.post(new DispatchTask(this, 15));
        } else if (merchant != null) {
            showNoMerchantResults();
        } else {
            host.trackSearch("Soltator", Integer.valueOf(0), queryText != null ? queryText.length() : 0);
            setLayoutState(topLayout, 2);
            if (merchant != null) {
                adapter.setHighlightId(merchant.getId());
            }

            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (noResultWrapper != null) {
                noResultWrapper.setVisibility(View.VISIBLE);
            }

            // htmlEncode escapes the user's text, so characters such as < or & appear as typed
            // inside the markup; String.valueOf turns a null query into "null".
            final String s = "<font color=#a8a5a3>" + getResources().getString(R.string.we_did_not_find_any_wines_matching) + "<br>" + "\"" + TextUtils.htmlEncode(String.valueOf(queryText)) + "\"</font>";
            if (noWineMatchText != null) {
                noWineMatchText.setText(Html.fromHtml(s));
            }
        }

        if (merchant == null) {
            trackSearchResults(itemList.size());
        }
        // A null list counts as zero added items.
        pagingHelper.setAdded(itemList != null ? itemList.size() : 0);
    }

    /**
     * Shows the empty state with the merchant's name, so merchant must be non-null here. It also
     * records the query it was shown for.
     */
    public final void showNoMerchantResults() {
        host.showEmptyState();
        setLayoutState(topLayout, 2);
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        if (noResultWrapper != null) {
            noResultWrapper.setVisibility(View.VISIBLE);
        }

        merchantNotFoundText.setText(merchant.getName());

        final String s = "<font color=#a8a5a3>" + getResources().getString(R.string.we_did_not_find_any_wines_matching) + "<br>" + "\"" + TextUtils.htmlEncode(String.valueOf(queryText)) + "\"</font>";
        if (noWineMatchText != null) {
            noWineMatchText.setText(Html.fromHtml(s));
        }

        lastNotFoundQuery = queryText;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host once the activity exists, so the host can start using this fragment.
        host.onSearchFragmentReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the context is not a SearchHost the exception is only logged and host stays null,
            // and onCreateView calls host right away.
            host = (SearchHost) context;
        } catch (Exception e) {
            Log.e("SearchAllSoltatorFragment", "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merchant_change_winerecyclerview, container, false);

        // Read before any view set-up, because it decides between the merchant and non-merchant
        // modes for the whole view.
        merchant = host.getMerchant();

        recyclerView = view.findViewById(R.id.listviewWineListActivity);
        TextView noWineFoundText = (TextView) view.findViewById(R.id.no_wine_found_TextView);
        merchantNotFoundText = (TextView) view.findViewById(R.id.no_wine_found_merchant_TextView);
        noWineMatchText = (TextView) view.findViewById(R.id.no_wine_match_TextView);
        loadingProgress = view.findViewById(R.id.list_loadingProgress);
        offlineScreen = view.findViewById(R.id.rlOfflineScreen);
        offlineErrorText = offlineScreen.findViewById(R.id.txtErrorMessage);
        tryAgainText = offlineScreen.findViewById(R.id.txtTryAgain);
        TextView tryNewSearchText = (TextView) view.findViewById(R.id.try_new_serach_TextView);
        TextView searchAllText = (TextView) view.findViewById(R.id.search_all_of_soltator_TextView);
        noResultWrapper = view.findViewById(R.id.no_result_wrapper);
        topLayout = view.findViewById(R.id.rl_top);
        // The helper calls loadNextPage as the list scrolls; 10 is the page size given to the wine
        // list loader.
        pagingHelper = new PagingScrollHelper(this, null);
        pagingHelper.setPageSize(10);
        recyclerView.addOnScrollListener(pagingHelper);
        offlineScreen.setVisibility(View.GONE);

        // Without a merchant, the merchant-specific text and the "search all" link are hidden.
        if (merchant == null) {
            noWineFoundText.setText(R.string.no_wines_found);
            merchantNotFoundText.setVisibility(View.GONE);
            searchAllText.setVisibility(View.GONE);
        }

        view.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through the full text-change path again, so the local matching is
                // redone as well.
                onQueryTextChange(queryText);
            }
        });
        topLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));

        searchAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the merchant switches every later load to the non-merchant path before
                // the query is rerun.
                merchant = null;
                onQueryTextChange(queryText);
            }
        });

        tryNewSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.getSearchView().setQuery("", false);
            }
        });

        // A "price_view" flag forces the FULL presentation and stores it in preferences, where
        // showResults reads it back.
        final String defaultPriceView = AppConfigManager.getInstance().getString(FeatureFlag.default_price_view);
        if ("price_view".equalsIgnoreCase(defaultPriceView)) {
            presentationType = SearchResultsAdapter.ViewType.FULL.name();
            preferences .edit()
                        .putString("presentation_type", presentationType)
                        .apply();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // getWineListLoader builds a loader even if none exists yet, so this cancel works whether
        // or not a search ran.
        getWineListLoader().cancelSearch();
        if (exploreCall != null) {
            exploreCall.cancel();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageSelection selection) {
        if (selection.type != getClass()) {
            return;
        }

        final List<Vintage> vintages = selection.vintages;

        final List<Long> wineTypeIds = selection.ids;
        final List<String> countryCodes = selection.names;
        final List<Long> grapeIds = selection.vintageIds;

        Grape grape = null;
        WineStyle wineStyle = null;
        Country country = null;

        // Precedence: grape ids first; style ids only when no grape is held in the field; country
        // codes only when neither field is set.
        if (!grapeIds.isEmpty()) {
            grape = DatabaseHelper.getGrapeDao2().queryBuilder().where(GrapeDao.Properties.Id.eq(grapeIds.get(0)))
                    .unique();
        } else if (this.grape == null && !wineTypeIds.isEmpty()) {
            wineStyle = DatabaseHelper.getWineStyleDao2().queryBuilder().where(WineStyleDao.Properties.Id.eq(wineTypeIds.get(0))).unique();
        } else if (this.grape == null && this.wineStyle == null && !countryCodes.isEmpty()) {
            country = DatabaseHelper.getCountryDao2().queryBuilder().where(CountryDao.Properties.Code.eq(countryCodes.get(0))).unique();
        }

        // Cleared here so onQueryTextChange may queue another job.
        isRequestInFlight = false;
        if (merchant == null) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.SEARCH_CARD_SHOW,
                    "Type", this.grape != null ? "Grape" : this.wineStyle != null ? "Regional Style" : "Country");
        }
        if (vintages != null) {
            if (grape != null) {
                restApi.getGrape(grape.getId()).enqueue(new GrapeDeepdiveCallback(this, vintages, grape, wineStyle, country));
            } else if (country != null && country.getLargestRegion() == null) {
                restApi.getCountry(country.getCode()).enqueue(new CountryCallback(this, vintages, grape, wineStyle, country));
            } else {
                showSuggestionResults(vintages, grape, wineStyle, country, null);
            }
        } else {
            // Clearing the matches and setting forceReload makes onQueryTextChange take its
            // paged-search branch, even though it matches the text again.
            String lastQueryString = this.queryText;
            this.wineStyle = null;
            this.grape = null;
            this.country = null;
            forceReload = true;
            onQueryTextChange(lastQueryString);
        }
    }

    /**
     * Called when the search text changes.
     *
     * @param text Current content of the search field
     */
    @Override
    public void onQueryTextChange(final String text) {
        // Resets the matches and records the query. For non-blank text it runs four prefix
        // searches over the local tables. For each kind it keeps the last entry whose name equals
        // the query, ignoring case. It then picks one of three actions: paged search, section
        // list, or background job.
        queryText = text;
        final String queryString = text;

        if (noResultWrapper != null) {
            noResultWrapper.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        wineStyle = null;
        grape = null;
        country = null;
        region = null;

        lastQuery = queryString;

        if (!TextUtils.isEmpty(queryString.trim())) {
            QueryBuilder<WineStyle> wsBuilder = DatabaseHelper.getWineStyleDao2().queryBuilder();
            // The trailing % makes these prefix queries; for example "mer" lists Merlot, and the
            // equality check below keeps it only if the text is the whole name. % or _ typed by
            // the user also act as LIKE wildcards.
            wsBuilder.whereOr(WineStyleDao.Properties.Name.like(queryString + "%"), WineStyleDao.Properties.Varietal_name.like(queryString + "%"));
            List<WineStyle> wineStyles = wsBuilder.list();

            for (WineStyle ws : wineStyles) {
                // A style matches on either its name or its varietal name; when several match, the
                // last one listed wins.
                if (ws.getName().equalsIgnoreCase(queryString) || ws.getVarietal_name().equalsIgnoreCase(queryString)) {
                    wineStyle = ws;
                }
            }

            QueryBuilder<Grape> grapeBuilder = DatabaseHelper.getGrapeDao2().queryBuilder();
            grapeBuilder.where(GrapeDao.Properties.Name.like(queryString + "%"));
            List<Grape> grapes = grapeBuilder.list();

            for (Grape g : grapes) {
                if (g.getName().equalsIgnoreCase(queryString)) {
                    grape = g;
                }
            }

            QueryBuilder<Country> countryBuilder = DatabaseHelper.getCountryDao2().queryBuilder();
            countryBuilder.where(CountryDao.Properties.Name.like(queryString + "%"));
            List<Country> countries = countryBuilder.list();

            for (Country c : countries) {
                if (c.getName().equalsIgnoreCase(queryString)) {
                    country = c;
                }
            }

            QueryBuilder<Region> regionBuilder = DatabaseHelper.getRegionDao2().queryBuilder();
            regionBuilder.where(RegionDao.Properties.Name.like(queryString + "%"));
            List<Region> regions = regionBuilder.list();

            for (Region r : regions) {
                if (r != null && r.getName().equalsIgnoreCase(queryString)) {
                    region = r;
                }
            }
        }

        // For example, with no merchant "merlot" matching a grape reaches the job branch, with a
        // merchant it runs a paged search, and empty text shows the sections list.
        if ((!TextUtils.isEmpty(queryString.trim()) && (merchant != null || (wineStyle == null && grape == null && country == null))) || forceReload) {
            currentPage = 0;
            pagingHelper.reset();
            loadNextPage(currentPage);
        } else if (grape == null && wineStyle == null && country == null) {
            // Empty text shows the section list; its callback forwards the query and event type to
            // the host's logger.
            recyclerView.setAdapter(new SearchSectionsAdapter((query, eventType) -> host.logEvent(query, eventType)));
        } else {
            host.showEmptyState();
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (offlineScreen != null) {
                offlineScreen.setVisibility(View.GONE);
            }
            // The spinner stays until the VintageSelection or TypeHolder event answers the job.
            setLayoutState(topLayout, 4);
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            // Only one job at a time; the event handlers reset the flag.
            if (!isRequestInFlight) {
                if (merchant != null) {
                    ExploreWinesJob exploreWinesJob = new ExploreWinesJob(null, null, null, merchant.getId(), getClass());
                    if (grape != null) {
                        exploreWinesJob.grapeIds.add(grape.getId());

                    } else if (wineStyle != null) {
                        exploreWinesJob.styleIds.add(wineStyle.getId());
                    } else if (country != null) {
                        exploreWinesJob.countryCodes.add(country.getCode());
                    }
                    exploreWinesJob.offset = 0;
                    exploreWinesJob.pageSize = 5;
                    exploreWinesJob.baseMatchLimit = 1;
                    exploreWinesJob.marketOnly = false;
                    exploreWinesJob.useRange = false;
                    searchPresenter.addJobInBackground(exploreWinesJob);
                } else {
                    // The same precedence as the event handler: the style is sent only without a
                    // grape, the country only without both.
                    searchPresenter.addJobInBackground(new ExploreWinesJob(grape, grape != null ? null : wineStyle,
                            (grape != null || wineStyle != null) ? null : country, getClass()));
                }
                isRequestInFlight = true;
            }
        }
    }

    @Override
    public void onQueryTextSubmit(String text) {
        Context context = getContext();
        ExploreResultsIntentBuilder builder = new ExploreResultsIntentBuilder(context);
        builder.minRating = merchant == null ? 3.0f : null;
        builder.merchantId = merchant == null ? null : merchant.getId();

        if (grape != null) {
            builder.grapeIds = new ArrayList<>(Collections.singletonList(grape.getId()));
            builder.openResults();
        } else if (wineStyle != null) {
            builder.styleIds = new ArrayList<>(Collections.singletonList(wineStyle.getId()));
            builder.openResults();
        } else if (region != null) {
            builder.regionIds = new ArrayList<>(Collections.singletonList(region.getId()));
            builder.openResults();
        } else if (country != null) {
            builder.countries = new ArrayList<>(Collections.singletonList(country.getCode()));
            builder.openResults();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the paging helper keep its scroll paging state across recreation.
        pagingHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop, so an answer arriving while the
        // fragment is stopped is not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TypeHolder holder) {
        // The job reports no results for this class; the flag is cleared and the merchant
        // no-result screen is shown.
        if (getClass().equals(holder.type)) {
            isRequestInFlight = false;
            showNoMerchantResults();
        }
    }

    /**
     * Writes nothing when the page is empty; otherwise only the query text in lastQuery is stored,
     * not the vintages.
     */
    private void saveWineSearchHistory(final List<Vintage> vintages) {

        if (vintages.isEmpty()) {
            return;
        }

        WineSearchHistory wineSearchHistory = new WineSearchHistory();

        wineSearchHistory.setText(lastQuery);

        DatabaseHelper.getWineSearchHistoryDao2().insertOrReplace(wineSearchHistory);
    }
}
