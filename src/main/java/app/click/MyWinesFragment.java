/*
 * Shows the user's own wine list from a database query built from the saved sort order, the
 * country and state filters and the user id. Search text typed by the user filters the adapter.
 * After each change, an adapter observer switches between the list, an empty view and a no-match
 * view. Sync, update and label-scan events from the EventBus reload the list while the fragment is
 * started. Swipe-to-refresh queues a sync job, whose completion event ends the refresh indicator.
 * When scrolling stops, label scans behind the visible unmatched wines are queued for a position
 * check.
 */
package app.click;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.jobs.SyncUserVintagesJob;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.callbacks.QueryChangeListener;
import app.callbacks.RefreshListener;
import app.explore.SearchFilter;
import app.feed.AnalyticsScreen;
import app.feed.SortPrefs;
import app.model2.IdEnabledHolder;
import app.model2.LabelScanBatch;
import app.model2.VintageSyncEvent;
import app.model2.VintagesUpdatedEvent;
import app.wine.filter.WineSortOrder;
import app.wine.list.WineListAdapter;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.views.SoltatorSwipeRefreshLayout;
import com.soltator.workers.CheckQueuedPositionWorker;

import decoration.SectionHeaderDecoration;
import jobqueue.EventPoster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class MyWinesFragment extends Fragment implements QueryChangeListener {
    public static final int defaultPosition;
    public WineListAdapter adapter;
    /**
     * Set only when the host context implements RefreshListener. The empty-state observer calls it
     * only when it is non-null.
     */
    public RefreshListener emptyStateListener;
    public ViewGroup emptyView;
    /**
     * Empty strings are passed as-is into the user vintage query, together with filterState.
     */
    public String filterCountry = "";
    public String filterState = "";
    public long userId;
    /**
     * Keeps the screen-show analytics event to one per fragment instance, even though onResume
     * runs many times.
     */
    public boolean wineCountLogged;
    public SectionHeaderDecoration sectionHeaderDecoration;
    public ViewGroup noMatchView;
    /**
     * Used by the swipe refresh to queue a SyncUserVintagesJob in the background.
     */
    public EventPoster stateHolder;
    public TextView noMatchQueryView;
    public SoltatorSwipeRefreshLayout swipeRefresh;
    /**
     * Under SearchFilter.SORT this holds a one-element list with the WineSortOrder ordinal, stored
     * as a string.
     */
    public final HashMap<SearchFilter, ArrayList<String>> sortSettings = new HashMap<>();
    public RecyclerView wineList;
    // Once scrolling stops, queues position checks for the label scans of the visible wines.
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Lookups run once scrolling has stopped and not on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The list is sized to the visible range. For example, positions 3 to 7 give 5
                // adapter item ids, which are local user vintage ids.
                ArrayList localIds = new ArrayList(lastVisibleItemPosition - firstVisibleItemPosition + 1);
                while (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    localIds.add(Long.valueOf(MyWinesFragment.this.adapter.getItemId(firstVisibleItemPosition)));
                    firstVisibleItemPosition++;
                }
                if (!localIds.isEmpty()) {
                    QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    // The query keeps only the visible rows whose Vintage_id is still null.
                    WhereCondition condition = UserVintageDao.Properties.Local_id.in(localIds);
                    WhereCondition[] moreConditions = {UserVintageDao.Properties.Vintage_id.isNull()};
                    queryBuilder.where(condition, moreConditions);
                    List<UserVintage> userVintages = queryBuilder.list();
                    if (userVintages != null && !userVintages.isEmpty()) {
                        ArrayList<Long> labelScanIds = new ArrayList<>();
                        for (UserVintage userVintage : userVintages) {
                            LabelScan labelScan = userVintage.getLabelScan();
                            // User vintages without a label scan, or whose scan has no id yet, are
                            // skipped, so only saved scans are checked.
                            if (!(labelScan == null || labelScan.getId() == null)) {
                                labelScanIds.add(userVintage.getLabelScan().getId());
                            }
                        }
                        if (!labelScanIds.isEmpty()) {
                            // A single call covers every collected scan id instead of one worker
                            // call per row.
                            CheckQueuedPositionWorker.enqueueCheck(null, labelScanIds);
                        }
                    }
                }
            }
        }
    };
    public String queryText = null;

    /**
     * Runs on every full adapter change. An empty list with no query shows the empty view and
     * reports onRefreshFinished. An empty list with a query shows the no-match view with that
     * query. A non-empty list hides both views and reports onRefreshStarted.
     */
    class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (MyWinesFragment.this.adapter.getItemCount() == 0) {
                // Both views are hidden first, so exactly one of them is visible afterwards.
                MyWinesFragment.this.emptyView.setVisibility(View.GONE);
                MyWinesFragment.this.noMatchView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(MyWinesFragment.this.queryText)) {
                    MyWinesFragment.this.emptyView.setVisibility(View.VISIBLE);
                    if (MyWinesFragment.this.emptyStateListener != null) {
                        MyWinesFragment.this.emptyStateListener.onRefreshFinished();
                    }
                } else {
                    MyWinesFragment.this.noMatchView.setVisibility(View.VISIBLE);
                    MyWinesFragment.this.noMatchQueryView.setText(MyWinesFragment.this.queryText);
                }
            } else {
                MyWinesFragment.this.emptyView.setVisibility(View.GONE);
                MyWinesFragment.this.noMatchView.setVisibility(View.GONE);
                if (MyWinesFragment.this.emptyStateListener != null) {
                    MyWinesFragment.this.emptyStateListener.onRefreshStarted();
                }
            }
        }
    }

    static {
        defaultPosition = 0;
    }

    @Override
    public void onQueryTextChange(String query) {
        // The query is stored so that later refreshList calls and the empty-state observer use the
        // same text.
        this.queryText = query;
        this.adapter.filter.filter(query);
    }

    public synchronized void refreshList() {
        // The decoration is removed every time before it may be added again. This stops repeated
        // refreshes from stacking duplicate section headers.
        this.wineList.removeItemDecoration(this.sectionHeaderDecoration);
        // Section headers are drawn for every sort order except LATEST_WINES.
        if (!WineSortOrder.LATEST_WINES.equals(this.adapter.sortType)) {
            this.wineList.addItemDecoration(this.sectionHeaderDecoration);
        }
        // Running the adapter filter again with the saved query reloads the rows and keeps the
        // current search.
        this.adapter.filter.filter(this.queryText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a RefreshListener throws ClassCastException here. The exception is
        // swallowed and the listener stays null.
        try {
            this.emptyStateListener = (RefreshListener) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header height comes from the section_header_top_height dimension, and
        // CursorSectionHeaders supplies the headers for this fragment.
        this.sectionHeaderDecoration = new SectionHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), true, new CursorSectionHeaders(this));
        // The saved sort preference for "My wines" is stored as a string, so onCreateView can
        // parse it back.
        this.sortSettings.put(SearchFilter.SORT, new ArrayList<>(Collections.singletonList(String.valueOf(SortPrefs.getSortType("My wines")))));
        this.userId = CoreApplication.getUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wine_list, container, false);

        this.wineList = (RecyclerView) view.findViewById(R.id.wine_list);
        this.emptyView = (ViewGroup) view.findViewById(android.R.id.empty);
        this.noMatchView = (ViewGroup) view.findViewById(R.id.no_match);
        this.noMatchQueryView = (TextView) view.findViewById(R.id.no_match_query);
        this.swipeRefresh = (SoltatorSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The sync posts a VintageSyncEvent when done, which refreshes the list and ends the
                // refresh state.
                stateHolder.addJobInBackground(new SyncUserVintagesJob());
            }
        });
        FragmentActivity activity = getActivity();
        Resources resources = getResources();
        Resources resources1 = getResources();
        WineSortOrder wineSortOrder = WineSortOrder.LATEST_WINES;
        // An empty sort list is filled again from preferences, but this view keeps LATEST_WINES.
        // Otherwise the stored string is an ordinal index: for example, "2" selects
        // WineSortOrder.values()[2].
        List<String> list = this.sortSettings.get(SearchFilter.SORT);
        if (list.isEmpty()) {
            this.sortSettings.put(SearchFilter.SORT, new ArrayList<>(Collections.singletonList(String.valueOf(SortPrefs.getSortType("My wines")))));
        } else {
            wineSortOrder = WineSortOrder.values()[Integer.parseInt(list.get(0))];
        }

        // This query string is built once, when the view is created, so later changes to the
        // filter fields need a new view to take effect.
        String query = UserVintageQueries.buildUserVintageQuery(resources1, wineSortOrder, this.filterCountry, this.filterState, this.userId, true);
        this.adapter = new WineListAdapter(activity, resources, query, AnalyticsScreen.MY_WINES, "My wines");
        this.wineList.setHasFixedSize(true);
        this.wineList.setAdapter(this.adapter);
        // The idle check is posted until after the first layout pass. Otherwise rows shown on
        // screen before any scroll would never get their label scans checked.
        this.wineList.post(new Runnable() {
            @Override
            public void run() {
                MyWinesFragment.this.scrollListener.onScrollStateChanged(MyWinesFragment.this.wineList, RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        this.wineList.addOnScrollListener(this.scrollListener);
        // The observer is registered right after the adapter is created, so it sees the first load
        // and toggles the empty or no-match view.
        this.adapter.registerAdapterDataObserver(new EmptyStateObserver());
        this.adapter.userId = CoreApplication.getUserId();
        Bundle bundle = getArguments();
        // An "order_by" argument, when present, replaces the adapter's ordering. A missing bundle
        // or key leaves it unchanged.
        if (bundle != null) {
            String orderBy = bundle.getString("order_by");
            if (orderBy != null) {
                this.adapter.orderBy = orderBy;
            }
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageSyncEvent ready) {
        this.refreshList();
        SoltatorSwipeRefreshLayout swipe = this.swipeRefresh;
        if (swipe != null) {
            swipe.setInRefreshState(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshList();
        if (!this.wineCountLogged) {
            // The count is whatever the adapter holds at the first resume, which runs right after
            // refreshList starts filtering.
            Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_LIST_SCREEN_SHOW, "List", "My wines", "Number of wines", this.adapter.getItemCount());
            this.wineCountLogged = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events that arrive while the
        // fragment is stopped are not delivered. onResume's refresh reloads the list instead.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintagesUpdatedEvent ready) {
        this.refreshList();
        SoltatorSwipeRefreshLayout swipe = this.swipeRefresh;
        if (swipe != null) {
            swipe.setInRefreshState(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelScanBatch labelScanBatch) {
        // A new batch of label scans can add or change rows, so the whole list is filtered again.
        this.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdEnabledHolder holder) {
        LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(holder.id);
        this.refreshList();
    }
}
