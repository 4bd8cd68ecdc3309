/*
 * Keeps the search state (term, page number, accumulated results and availability) and loads pages
 * through SearchPageLoader, one page request at a time. A new term cancels the current page,
 * clears results and starts again from page 1. loadNextPage either starts the next page or, while
 * one is still running, flags a reload that fires when it completes. Each loader callback merges
 * items into the shared results list and recomputes which of the view's five states to show. The
 * view can be absent, so every view call is guarded by a null check.
 */
package knowledge.search.ui;

import android.graphics.drawable.Drawable;

import app.analytics.AnalyticsTracker;
import app.async.Promise;
import app.helpcenter.ErrorResponse2;
import app.network5.HttpException;
import app.request.PagedRequest;
import app.ui.PageLoader;
import app.ui.WineDrawableResolver;
import app.ui.options.Options;
import app.util.Arguments;
import app.wine.model.Item;
import app.wine.model.WineGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import knowledge.controller.KnowledgeSession;

public class SearchPresenterImpl implements SearchPresenter {

    /**
     * Log tag is the interface's simple name; level 5 is used below for unexpected error bodies.
     */
    public static final Logger2 LOG = new Logger2(SearchPresenter.class.getSimpleName(), null);

    public final KnowledgeSession dataSource;
    public final Gson gson;

    public SearchView2 view;
    public List<Item> results;
    public SearchPageLoader currentPage;
    public int pageNumber;
    public boolean firstPage;
    public boolean pendingReload;
    public boolean hasResults;
    public CharSequence searchTerm;

    public SearchPresenterImpl(KnowledgeSession dataSource) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson is only used here to parse HTTP error bodies into ErrorResponse2 arrays.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        this.gson = gsonBuilder.create();
        this.results = new ArrayList<>();
        this.pageNumber = 1;
        this.firstPage = true;
        this.searchTerm = "";
        // Page 1 is the initial page for an empty term. loadNextPage increments pageNumber before
        // use, so the first call loads page 2.
        this.currentPage = new SearchPageLoader("", 1);
        this.dataSource = dataSource;
    }

    /**
     * Each loader instance is fixed to one term and page. Its callbacks write straight into the
     * outer presenter's results and flags.
     */
    public class SearchPageLoader extends PageLoader {
        public final CharSequence searchTerm;
        public final int pageNumber;

        public SearchPageLoader(CharSequence searchTerm, int pageNumber) {
            this.searchTerm = searchTerm;
            this.pageNumber = pageNumber;
        }

        @Override
        public Promise<WineGroup> request() {
            Options.Builder<PagedRequest.Builder> options = new PagedRequest.Builder();

            // The visible flag is true only when a view is attached and the network check reports
            // no connection.
            boolean isAccessible = view != null && !com.google.common.collect.l_2.isNetworkConnected(view.getContext());
            PagedRequest.Builder request = options.setVisible(isAccessible);
            request.setPageSize(20);
            request.position = 2;
            request.hint = searchTerm;
            // Fails the request build for a page number below 1, before it is assigned to the
            // request.
            Arguments.check(pageNumber >= 1, "Page number must be greater than zero.");
            request.page = pageNumber;
            return request.build(dataSource.sessionProvider);
        }

        @Override
        public void onResult(Promise current, Object result) {
            WineGroup received = (WineGroup) result;
            for (Item item : received.getItems()) {
                // A returned item already in the list replaces the old one at the same index,
                // which keeps its position. For example, with results [A, B, C], a page containing
                // B and D gives [A, B', C, D].
                if (results.contains(item)) {
                    int index = results.indexOf(item);
                    results.remove(index);
                    results.add(index, item);
                } else {
                    results.add(item);
                }
            }

            // More results count as available when the page is non-empty and either reports itself
            // expanded or the network check passes while a view is attached. An empty page always
            // turns paging off.
            hasResults = (received.isExpanded() || view != null && com.google.common.collect.l_2.isNetworkConnected(view.getContext())) && !received.getItems().isEmpty();
            if (view != null) {
                view.setResultsAvailable(hasResults);
                view.refresh();
            }

            AnalyticsTracker.trackEvent("KNOWLEDGE_UI_RESPONSE_LOADED_SEARCH_RESULT");
            updateViewState();
        }

        @Override
        public void onFailure(Promise current, Throwable error) {
            if (error instanceof HttpException) {
                HttpException httpError = (HttpException) error;
                try {
                    String body = httpError.body;
                    ErrorResponse2[] errorResponses = gson.fromJson(body, ErrorResponse2[].class);
                    // An error body whose first entry is an invalid search clears the results and
                    // shows the help state, and returns before updateViewState.
                    if (errorResponses != null && errorResponses.length >= 1 && errorResponses[0].isInvalidSearch()) {
                        resetResults();
                        return;
                    }
                } catch (JsonSyntaxException jse) {
                    // A non-JSON error body is only logged, and the normal view state update
                    // follows.
                    LOG.log(5, "Unexpected invalid search result returned", new Object[]{jse});
                }
            }
            updateViewState();
        }

        @Override
        public void onComplete(Promise completed) {
            // A loadNextPage call that arrived while this page was running is replayed now. The
            // flag is cleared first so that it fires only once.
            if (pendingReload) {
                pendingReload = false;
                loadNextPage();
            }

            updateViewState();
        }
    }

    @Override
    public void onComplete() {
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_SELECT_SEARCH_VIEW");
    }

    @Override
    public void onCancel() {
        currentPage.cancel();
        results.clear();
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public void loadNextPage() {
        Promise<WineGroup> request = currentPage.promise;
        // While a request is running, another page is not started; the request is only remembered.
        // Otherwise pageNumber advances, for example from 1 to 2, and a loader for that page
        // starts.
        boolean isPending = request != null && request.isRunning();
        if (isPending) {
            pendingReload = true;
        } else {
            currentPage = new SearchPageLoader(searchTerm, ++pageNumber);
            currentPage.start();
        }
    }

    @Override
    public void onItemClick(Item item) {
        if (view != null) {
            // The item is pushed onto the session's scene stack only while a view is attached.
            dataSource.sceneStack.push(item);
        }
    }

    @Override
    public Drawable getItemDrawable(Item item) {
        return view != null
                ? ((WineDrawableResolver) dataSource.sceneHolder).resolve(view.getContext(), item)
                : null;
    }

    @Override
    public void onItem(Object item) {
        SearchView2 destroyed = (SearchView2) item;
        // Only the view currently attached is detached, so a late detach from an older view does
        // not clear a newer one.
        if (view == destroyed) {
            view = null;
        }
    }

    @Override
    public void onError(Object item) {
        // Attaching a view replays the presenter's state into it. The loaded-view analytics event
        // is sent only on the first attach.
        this.view = (SearchView2) item;
        view.setResults(results);
        view.setResultsAvailable(hasResults);
        view.setSearchText(searchTerm);
        if (firstPage) {
            AnalyticsTracker.trackEvent("KNOWLEDGE_UI_RESPONSE_LOADED_SEARCH_VIEW");
            firstPage = false;
        }

        updateViewState();
    }

    @Override
    public void setSearchTerm(CharSequence term) {
        // Ignored while no view is attached or when the term is unchanged, which also covers the
        // text the presenter itself writes back through setSearchText.
        if (view == null || term.equals(searchTerm)) {
            return;
        }

        // The running page is cancelled before the term changes, so its results cannot mix with
        // those of the new term.
        currentPage.cancel();
        searchTerm = term;
        int inputLength = term.length();
        if (inputLength == 0) {
            AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_CLEAR_SEARCH_TERM");
            resetResults();
        } else if (inputLength >= 1) {
            AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_INPUT_SEARCH_TERM",
                    "KNOWLEDGE_UI_DATA_SEARCH_TERM", term);
            resetResults();
            pageNumber = 1;
            currentPage = new SearchPageLoader(searchTerm, 1);
            currentPage.start();
            updateViewState();
        }
    }

    /**
     * Clears results and, when a view is attached, shows the help state without re-running the
     * view state rules.
     */
    public void resetResults() {
        results.clear();
        if (view != null) {
            view.refresh();
            view.setViewState(0);
        }
    }

    public void updateViewState() {
        if (view == null) {
            return;
        }

        // View states: 0 help, 1 no results, 2 result list, 3 error, 4 progress
        boolean isResultsEmpty = results.isEmpty();
        boolean pending = currentPage.isPending();
        // The no-results state needs a term longer than one character, so a one-letter term with
        // nothing loaded and no pending request falls through to help.
        boolean showEmptyResults = searchTerm.length() > 1 && !pending && isResultsEmpty;
        // Checks are in priority order: failure, then no results, then progress while empty and
        // pending, then the list whenever there are items, and help otherwise.
        if (currentPage.isFailed()) {
            view.setViewState(3);
        } else if (showEmptyResults) {
            view.setViewState(1);
        } else if (isResultsEmpty && pending) {
            view.setViewState(4);
        } else if (!isResultsEmpty) {
            view.setViewState(2);
        } else {
            view.setViewState(0);
        }
    }
}
