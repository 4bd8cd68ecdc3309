/*
 * Shows one top list, picked either by a stored top list id or by a wine style id, as a scrolling
 * list of vintages. onCreateView starts fetchTopList, whose background task downloads and saves
 * the list and its vintages, fills the wishlist and cellar maps from local user data, and requests
 * prices in batches. Its main-thread step then builds the adapter, logs a show event once, and
 * replaces the stored rankings. It finally requests best reviews, which ReviewsLoadCallback pushes
 * into the adapter. A ViewFlipper shows loading (child 0), content (1) or error (2), and event bus
 * wishlist updates change the shared maps.
 */
package app.click;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.callbacks.Refreshable;
import app.feed.AppConfigManager;
import app.feed.PriceUtils;
import app.feed.TopListStore;
import app.feed.ImageUriResolver;
import app.tracking.AnalyticsTracker;
import app.model2.IdPairFlag;
import app.vintage.click.FragmentHost;
import app.wine.list.TopListAdapter;

import analytics.Analytics;

import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageTopListRanking;
import com.soltator.databasemanager.vivinomodels.VintageTopListRankingDao;
import com.soltator.fragments.BaseFragment;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class TopListPageFragment extends BaseFragment implements View.OnClickListener, Refreshable {

    public RecyclerView recyclerView;
    public ViewFlipper flipper;
    public TextView errorMessageView;
    public TextView tryAgainView;
    public SoltatorGoRestInterface api;
    public TopList topList;
    public long userId;
    public Long wineStyleId;
    public TopListAdapter adapter;
    public String from;
    public SharedPreferences prefs;
    public boolean firstShow = true;
    public FragmentHost reviewHelper;
    public AnalyticsTracker tracker;
    /**
     * Filled from the background task, updated from the main-thread event handler, and handed by
     * reference to the adapter.
     */
    public Map<Long, Boolean> wishlistedById = new ConcurrentHashMap<>();
    public Map<Long, Integer> cellarCountById = new ConcurrentHashMap<>();
    /**
     * Holds the most recent load task; it is cleared when that task completes while attached and
     * is cancelled in onDestroy.
     */
    public AsyncTask<Void, Void, TopListBackend> loadTask;

    public View rootView;

    /**
     * Saved as the list position extra in onPause.
     */
    public static final int DEFAULT_CHILD = 0;

    /**
     * Builds a TopListsDetailsFragment, not this class, using the same argument keys this fragment
     * reads. listOrStyle 1 stores id as a top list id, 2 stores it as a style id, and any other
     * value stores only the origin string.
     */
    public static TopListsDetailsFragment newInstance(Long id, String from, int listOrStyle) {
        TopListsDetailsFragment fragment = new TopListsDetailsFragment();
        Bundle args = new Bundle();
        if (1 == listOrStyle) {
            args.putLong("arg_top_list_id", id);
        } else if (2 == listOrStyle) {
            args.putSerializable("arg_style_id", id);
        }
        args.putString("arg_from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events can arrive before any adapter
        // exists; the handler checks for that.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        // Without a top list id, topList stays null and fetchTopList falls back to the style id.
        if (args.containsKey("arg_top_list_id")) {
            topList = DatabaseHelper.getTopListDao2().load(args.getLong("arg_top_list_id"));
        }
        from = args.getString("arg_from");
        // getLong yields 0 when no style id was stored, which fetchTopList treats as no style.
        wineStyleId = args.getLong("arg_style_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics.Analytics.getInstance().log("TopListsDetailsFragment");
        rootView = inflater.inflate(R.layout.recommendations_list_recycler, container, false);
        rootView.findViewById(R.id.btnRetry).setOnClickListener(this);

        errorMessageView = (TextView) rootView.findViewById(R.id.txtErrorMessage);
        tryAgainView = (TextView) rootView.findViewById(R.id.txtTryAgain);

        userId = CoreApplication.getUserId();

        flipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.invalidate();
        recyclerView.setNestedScrollingEnabled(true);

        // Each view creation starts a fresh load.
        fetchTopList();
        return rootView;
    }

    public final void fetchTopList() {
        // Each call replaces loadTask with a new task and runs it, and onPreExecute switches to
        // the loading page first.
        loadTask = new AsyncTask<Void, Void, TopListBackend>() {
            @Override
            protected void onPreExecute() {
                flipper.setDisplayedChild(0);
            }

            @Override
            protected TopListBackend doInBackground(Void... voids) {
                // When offline, the task returns null at once, which onPostExecute shows as the
                // no-connection error page.
                if (!NetworkUtils.isOnline()) {
                    return null;
                }
                TopListBackend result = null;
                try {
                    // A known list is fetched by id. Otherwise a non-zero style id fetches that
                    // style's lists, all of which are saved, and the first is shown. With neither,
                    // result stays null and the error page follows.
                    if (topList != null) {
                        Response<TopListBackend> resp = api.getTopList(topList.getId().toString()).execute();
                        if (resp.isSuccessful()) {
                            result = resp.body();
                            // The downloaded list is saved locally before its vintages are
                            // processed.
                            TopListStore.saveTopLists(Collections.singletonList(result));
                        }
                    } else if (wineStyleId != 0) {
                        Response<List<TopListBackend>> resp = api.getTopListForWineStyle(userId, wineStyleId, true).execute();
                        if (resp.isSuccessful()) {
                            List<TopListBackend> r = resp.body();
                            if (r != null && !r.isEmpty()) {
                                TopListStore.saveTopLists(r);
                                result = !r.isEmpty() ? r.get(0) : null;
                            }
                        }
                    }
                    ArrayList<Vintage> vintages = new ArrayList<>();
                    if (null != result) {
                        // All vintages are saved in one transaction, and the finally block ends it
                        // even when a save throws.
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (TopListItem item : result.items) {
                                VintageBackend vb = item.getVintage();
                                ImageUriResolver.saveVintageBackend(vb, false);
                                // VintageBackend objects are collected as Vintage, so the ids used
                                // below come straight from the download.
                                vintages.add(vb);
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                    for(Vintage v: vintages) {
                        // A missing user-vintage row counts as not wishlisted with zero bottles in
                        // the cellar.
                        UserVintage uv = DatabaseHelper.getUserVintageDao2().queryBuilder()
                                .where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Vintage_id.eq(v.getId()))
                                .limit(1)
                                .unique();
                        if (null != uv) {
                            wishlistedById.put(v.getId(), uv.getWishlisted_at() != null);
                            cellarCountById.put(v.getId(), uv.getCellar_count());
                        } else {
                            wishlistedById.put(v.getId(), false);
                            cellarCountById.put(v.getId(), 0);
                        }
                    }

                    if (!vintages.isEmpty()) {
                        final ArrayList<Vintage> vintagesCopy = new ArrayList<>();
                        vintagesCopy.addAll(vintages);

                        // Created on the background thread and passed to the adapter in
                        // onPostExecute.
                        reviewHelper = new FragmentHost(getActivity(), getFragmentManager());

                        // Price availability is requested in slices of at most 20 ids. For
                        // example, 45 vintages give slices 0-19, 20-39 and 40-44. Twenty or fewer
                        // are sent in one call.
                        if (vintagesCopy.size() > 20) {
                            for (int i = 0, len = vintagesCopy.size(); i < len; i += 20) {
                                int end = (i + 20 > len ? len : i + 20);
                                List<Vintage> sub = vintagesCopy.subList(i, end);

                                ArrayList<Long> vintageIds = new ArrayList<>(sub.size());
                                for (Vintage vintage : sub) {
                                    vintageIds.add(vintage.getId());
                                }
                                PriceUtils.fetchPriceAvailabilities(vintageIds);
                            }
                        } else {
                            ArrayList<Long> vintageIds = new ArrayList<>(vintagesCopy.size());
                            for (Vintage vintage : vintagesCopy) {
                                vintageIds.add(vintage.getId());
                            }
                            PriceUtils.fetchPriceAvailabilities(vintageIds);
                        }
                    }

                } catch (IOException e) {
                    // An IO failure in any request discards the result, so the error page is
                    // shown.
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(TopListBackend topListBackend) {
                // When the fragment is no longer attached, all UI and database work is skipped and
                // loadTask is left set.
                if (isAdded()) {
                    if (topListBackend != null) {
                        // The fresh backend object replaces topList, so the ids and names used
                        // below come from the download.
                        topList = topListBackend;
                        final ArrayList<TopListItem> topListitems = topListBackend.items;
                        flipper.setDisplayedChild(1);
                        if (topList != null && getActivity() != null) {
                            // The adapter shares the wishlist and cellar maps, so later changes to
                            // them appear on the next redraw.
                            adapter = new TopListAdapter(
                                    topListitems, getActivity(), TopListPageFragment.this, reviewHelper, wishlistedById, cellarCountById, tracker);

                            recyclerView.setAdapter(adapter);
                            // firstShow limits the screen-show event to the first successful load
                            // of this instance, not retries or resumes.
                            if (firstShow) {
                                firstShow = false;
                                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.TOP_LIST_SCREEN_SHOW;
                                if (topList != null) {
                                    String topListName = topList.getName();
                                    String localParent = "";

                                    // Maps the caller name to an analytics parent label; an empty
                                    // or unknown origin sends an empty string.
                                    if (!TextUtils.isEmpty(from)) {
                                        if ("TopListsFragment".equalsIgnoreCase(from)) {
                                            localParent = "top_lists";
                                        } else if ("RedirectActivity".equalsIgnoreCase(from)) {
                                            localParent = "link";
                                        } else if ("AnalyzingActivity".equalsIgnoreCase(from)) {
                                            localParent = "solbenor";
                                        }
                                    }
                                    Integer count = tracker.getEventCount(event);

                                    User topListAuthor = null;
                                    try {
                                        // An author lookup failure is logged, and the event is
                                        // still sent with an empty author.
                                        topListAuthor = topList.getLocalAuthor();
                                    } catch (Exception e) {
                                        Log.e("TopListsDetailsFragment", "error", e);
                                    }
                                    // Level 0 is reported as editorial with the author's alias;
                                    // any other level is reported as computational without an
                                    // author.
                                    if (topList.getLevel() == 0) {
                                        Analytics.getInstance().trackEvent(event,
                                                "top_list_name", topListName,
                                                "top_list_type", "editorial",
                                                "author", topListAuthor != null ? topListAuthor.getAlias() : "",
                                                "parent", localParent,
                                                "Event occurences", count
                                        );
                                    } else {
                                        Analytics.getInstance().trackEvent(event,
                                                "top_list_name", topListName,
                                                "top_list_type", "computational",
                                                "parent", localParent,
                                                "Event occurences", count
                                        );
                                    }
                                }
                            }

                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setHasFixedSize(true);
                            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        }
                        // onStart also indexes, but the list may only load after onStart, so
                        // indexing is repeated here.
                        if (topList != null) {
                            indexTopList(topList);
                        }

                        StringBuilder sb = new StringBuilder();
                        if (!topListBackend.items.isEmpty()) {
                            List<TopListItem> topListVintageRankings = topListBackend.items;

                            // Rankings for this list are replaced as a whole: all rows with this
                            // list id are deleted, then the new items are inserted in the same
                            // transaction.
                            Long topListId = topList.getId();
                            DatabaseHelper.beginNonExclusiveTransaction();
                            try {
                                // Delete the old ones before inserting the new stuff.
                                AbstractDao<VintageTopListRanking, Long> vintageTopListRankingAbstractDao = DatabaseHelper.getVintageTopListRankingDao2();
                                QueryBuilder<VintageTopListRanking> b = vintageTopListRankingAbstractDao.queryBuilder();
                                b.where(VintageTopListRankingDao.Properties.TopListId.eq(topListId));
                                vintageTopListRankingAbstractDao.deleteInTx(b.list());
                                // Insert the new ones
                                if (topListVintageRankings != null && !topListVintageRankings.isEmpty()) {
                                    for (VintageTopListRanking topListVintageRanking : topListVintageRankings) {
                                        // Each item is tagged with the list id so that it is found
                                        // by the delete query on the next load.
                                        topListVintageRanking.setTopListId(topListId);
                                        vintageTopListRankingAbstractDao.insertOrReplace(topListVintageRanking);
                                    }
                                }

                                DatabaseHelper.setTransactionSuccessful();
                            } finally {
                                DatabaseHelper.endTransaction();
                            }
                            // Collects vintage ids with a trailing comma; for example, ids 11, 12
                            // and 15 give "11,12,15," before the last character is cut.
                            for (TopListItem topListItem : topListBackend.items) {
                                Vintage v = topListItem.getVintage();
                                if (v != null) {
                                    sb.append(v.getId());
                                    sb.append(",");
                                }
                            }
                        }
                        // When no item has a vintage, no review request is made.
                        if (0 != sb.length()) {
                            // The substring drops the trailing comma, and the reply is handled
                            // asynchronously by ReviewsLoadCallback.
                            api.getBestReviewsForVintages(sb.substring(0, sb.length() - 1), 3).enqueue(new ReviewsLoadCallback(TopListPageFragment.this));
                        }
                    } else {
                        try {
                            if (getActivity() != null && isAdded()) {
                                // The wording on the error page depends on whether the device is
                                // offline at this moment.
                                flipper.setDisplayedChild(2);
                                if (!NetworkUtils.isOnline()){
                                    errorMessageView.setText(getResources().getString(R.string.no_internet_connection));
                                    tryAgainView.setText(getResources().getString(R.string.try_again_when_you_are_online));
                                } else {
                                    errorMessageView.setText(getResources().getString(R.string.networkconnectivity_title));
                                    tryAgainView.setText(getResources().getString(R.string.networkconnectivity_desc));
                                }
                            }
                        } catch (Exception e){
                            Log.e("TopListsDetailsFragment", "Exception: ", e);
                        }
                    }
                    loadTask = null;
                }
            }
        };
        loadTask.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdPairFlag idPairFlag) {
        if (adapter != null && topList != null && idPairFlag != null) {
            wishlistedById.put(idPairFlag.id, idPairFlag.enabled);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (null != loadTask) {
            // A cancelled AsyncTask does not run onPostExecute, so no UI work follows destruction;
            // the flag also allows interrupting the worker thread.
            loadTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Starts a Firebase app-indexing view action for the list's web page, built from its SEO name.
     * The action is kept in the shared AppConfigManager so that onStop can end it.
     */
    public final void indexTopList(TopList topList) {
        if (getActivity() != null) {
            AppConfigManager manager = AppConfigManager.getInstance();

            Context context = getContext();
            String title = topList.getName(), url;

            url = "https://www.winecatalog.example/toplists/" + topList.getSeo_name();

            manager.indexAction = Actions.newView(title, url);
            FirebaseUserActions.getInstance(context).start(manager.indexAction);
        }
    }

    //region Methods implementing interface OnClickListener
    @Override
    public void onClick(final View view) {
        // Retry reruns the whole load, starting again from the loading page.
        if (view.getId() == R.id.btnRetry) {
            fetchTopList();
        }
    }
    //endregion

    //region Method overrides
    @Override
    public void onResume() {
        super.onResume();
        // Every row is redrawn on each resume so that the wishlist and cellar values are re-read.
        if (adapter != null) adapter.notifyDataSetChanged();

        // The following_count_updated flag is cleared before reloading, so a set flag triggers
        // exactly one reload.
        if (prefs.getBoolean("following_count_updated", false) && topList != null) {
            prefs.edit().putBoolean("following_count_updated", false).apply();
            fetchTopList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (topList != null) {
            indexTopList(topList);
        }
    }

    @Override
    public void onStop() {
        // Ends whichever index action is stored in the shared manager, if one was started.
        AppConfigManager instance = AppConfigManager.getInstance();

        Context context = getContext();
        if (instance.indexAction != null) {
            FirebaseUserActions.getInstance(context).end(instance.indexAction);
        }

        super.onStop();
    }

    @Override
    public void onPause() {
        if (recyclerView != null) {
            View v = recyclerView.getChildAt(0);
            // Records the pixel top of the first visible child, or 0 when there is none, and
            // DEFAULT_CHILD as the position in the activity's intent extras.
            int topPosition = (v == null) ? 0 : (v.getTop());
            getActivity().getIntent().putExtra("recommendationList_lastPosition", DEFAULT_CHILD);
            getActivity().getIntent().putExtra("recommendationList_yOffset", topPosition);
        }
        super.onPause();
    }

}
