/*
 * Shows all-Soltator search results as a list that pages as it scrolls. Query events from the
 * EventBus go through a 200 ms DelayedDispatcher. PagingScrollHelper asks for pages through
 * loadNextPage, which searches the current query field with a page size of 10. Results and errors
 * arrive in ResultsListener, which wraps each hit as a BackendSearchItem and applies it to the
 * VintageLoadingAdapter inside a post on the RecyclerView. The fragment listens on the bus only
 * between onStart and onStop.
 */
package com.soltator.usercorrections.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.VintageLoadingAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.usercorrections.R;
import com.soltator.views.PagingScrollHelper;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import callbacks.SearchTargetImpl;

import scheduling.RowCallback;

import flags.NamedFlag;

import app.feed.DelayedDispatcher;

import app.wine.search.AlgoliaWineSearch;
import app.wine.search.BackendSearchItem;

public class SearchVintageResultsFragment extends VintageBoxFragment implements PagingScrollHelper.Callbacks {

    public static final int DEFAULT_VALUE = 0;
    public PagingScrollHelper pagingHelper;
    public TextView noResultsView;
    public RecyclerView recyclerView;
    public String query;
    public AlgoliaWineSearch searchController;
    public UserVintage userVintage;
    public View progressContainer;
    public DelayedDispatcher queryDebouncer;

    /**
     * Created lazily on first use. The method is synchronized, so concurrent first calls share one
     * instance and one ResultsListener.
     */
    public final synchronized AlgoliaWineSearch getSearchController() {
        if (searchController == null) {
            searchController = new AlgoliaWineSearch(new ResultsListener());
        }
        return searchController;
    }

    /**
     * What the vintage lookups of the result rows report to (VintageSearchCallback).
     */
    public interface Host {
        boolean isFinishing();

        SearchVintageResultsFragment getOuter();
    }

    /**
     * Receives the result pages of the search; the rows' lookups report to it as their Host.
     */
    public class ResultsListener implements AlgoliaWineSearch.SearchListener, Host {
        @Override
        public void onResults(List<AlgoliaWineSearch.SearchResult> vintages, String query, long page) {
            // A single callback is shared by all rows built from this page.
            SearchTargetImpl callback = new SearchTargetImpl(this, 12);

            ArrayList searchItems = new ArrayList<>();

            for (AlgoliaWineSearch.SearchResult searchResult : vintages) {
                searchItems.add(new BackendSearchItem(searchResult, query, callback));
            }

            // Posted to the RecyclerView so the adapter's items are changed inside the view's
            // queue.
            recyclerView.post(() -> {
                // The first page replaces the list, later pages are appended.
                VintageLoadingAdapter loadingAdapter = (VintageLoadingAdapter) adapter;
                loadingAdapter.filterText = query;
                if (page == 0) {
                    loadingAdapter.hideLoading();
                    loadingAdapter.items = searchItems;
                    loadingAdapter.notifyDataSetChanged();
                } else {
                    loadingAdapter.addItems(searchItems);
                }
                progressContainer.setVisibility(View.GONE);
            });
            // Tells the paging helper how many rows this page added.
            pagingHelper.setAdded(searchItems.size());
            // The no-results text appears only for an empty first page when the vintage has no
            // label scan. The query is HTML-escaped so that text like "a<b" shows literally inside
            // the markup.
            if (page == 0 && vintages.isEmpty() && userVintage.getLabelScan() == null) {
                noResultsView.setVisibility(View.VISIBLE);
                String text = "<font color=#1e1e1e>" + getResources().getString(R.string.no_wines_found_matching_in_all_soltator) + "</font><br>" +
                        "<font color=#a8a5a3>" + TextUtils.htmlEncode(query) + "</font>";
                noResultsView.setText(Html.fromHtml(text));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            recyclerView.post(() -> {
                // The page is asked again on the next scroll.
                ((VintageLoadingAdapter) adapter).hideLoading();
                progressContainer.setVisibility(View.GONE);
                pagingHelper.setRetry();
            });
        }

        @Override
        public boolean isFinishing() {
            // Reports finishing once the fragment is no longer added, so row lookups can tell that
            // the screen is gone.
            return !isAdded();
        }

        @Override
        public SearchVintageResultsFragment getOuter() {
            return SearchVintageResultsFragment.this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Replaces the base class's adapter with a loading adapter; the layout manager chosen by
        // the base class stays.
        adapter = new VintageLoadingAdapter((AppCompatActivity) getActivity(), false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // The helper restores its paging state from savedInstanceState, and onSaveInstanceState
        // writes it back.
        pagingHelper = new PagingScrollHelper(this, savedInstanceState);
        // 10 per page: the search is asked for pages 0, 1, 2 as the list nears its end.
        pagingHelper.setPageSize(10);
        recyclerView.addOnScrollListener(pagingHelper);
        recyclerView.setAdapter(adapter);

        noResultsView = (TextView)view.findViewById(R.id.no_wine_match_TextView);
        progressContainer = view.findViewById(R.id.progressBarContainer);
        queryDebouncer = new DelayedDispatcher(200L, new RowCallback(this, 18));
        // The arguments must carry arg_user_vintage_id; the vintage is read when the no-results
        // decision is made.
        userVintage = DatabaseHelper.getUserVintageDao2().load(getArguments().getLong("arg_user_vintage_id"));

        return view;
    }

    @Override
    public void loadNextPage(long offset) {
        // A null or empty query requests nothing. Offset 0 resets the helper after the search is
        // issued. Later offsets show a loading row only when the controller reports the request as
        // new.
        if (!TextUtils.isEmpty(query)) {
            boolean newQuery = getSearchController().search(offset, pagingHelper.getPageSize(), query);
            if(offset == 0) {
                pagingHelper.reset();
            } else if(newQuery) {
                recyclerView.post(() -> ((VintageLoadingAdapter) adapter).setLoading(true));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so no results arrive for a destroyed fragment.
        getSearchController().cancelSearch();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pagingHelper.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedFlag event) {
        // Every query event hides the old no-results text. The trimmed text and the active flag
        // are then debounced.
        noResultsView.setVisibility(View.GONE);
        queryDebouncer.dispatch(event.name.trim(), event.active);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, the reverse of the order in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
