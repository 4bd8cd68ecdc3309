/*
 * Shows the current user's activity feed in a paginated RecyclerView: row 0 is a header, and row 1
 * may hold a pinned top stories, onboarding or register-now row. onCreateView fills the adapter
 * from the local database, then fetchActivities pages through the REST API. Each page goes to
 * LoadFeedItemsTask, which warms images and database lookups off the main thread, saves and groups
 * the items, appends them, and has PriceUpdateCallback rebind them once prices arrive. EventBus
 * events, received between onStart and onStop, insert or remove rows and start refreshes.
 * loadingGuard keeps refreshes from overlapping, and lastActivityId holds the paging cursor.
 */
package app.click;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.explore.DisplayMode;
import app.feed.ActivityGrouper;
import app.feed.ActivityUtils;
import app.feed.MessageHelper;
import app.feed.PaginationState;
import app.feed.PriceUtils;
import app.feed.TopStoryBuilder;
import app.jobs.ActivityFeedJob;
import app.model2.ActivityItemHolder;
import app.model2.CurrentUserUpdatedEvent;
import app.model2.FeedRefreshEvent;
import app.model2.IdErrorResult;
import app.model2.IdListHolder;
import app.model2.TopStoriesActivities;
import app.model2.WineIdList;
import app.repository.UserRepository;
import app.wine.list.ActivityFeedAdapter;
import app.wine.list.FeedPresenter;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.TopStory;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PaginatedRecyclerView;
import com.soltator.views.SoltatorSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jobqueue.EventPoster;

import settings.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.database.DatabaseHelper;

/**
 * Fragment displaying the activity feed for a user
 */
public class ActivityFeedFragment extends Fragment implements FeedPresenter {

    /**
     * Adapter position that the new posts button scrolls back to.
     */
    public static final int INITIAL_POSITION = 0;

    /**
     * Not assigned in this class. onCreateView reads sharedPreferences and may call
     * fetchActivities, which uses apiInterface, so both must be set before the view is created;
     * eventTracker is needed once a refresh runs.
     */
    public SoltatorGoRestInterface apiInterface;
    public EventPoster eventTracker;
    public SharedPreferences sharedPreferences;

    /**
     * Created in onCreate together with the header row, so it outlives the views;
     * LoadFeedItemsTask and PriceUpdateCallback hold it directly instead of the fragment.
     */
    public ActivityFeedAdapter adapter;
    public PaginatedRecyclerView recyclerView;
    public SoltatorSwipeRefreshLayout refreshLayout;
    /**
     * Paging cursor: the id of the last activity in the newest fetched page, or in the stored feed
     * at startup. Load-more passes it to fetchActivities, where 0 asks for the first page.
     */
    public long lastActivityId = 0;

    /**
     * The loadingGuard is used to prevent a new feed fetch from being started a feed fetch is
     * already in progress.
     */
    public final PaginationState loadingGuard = new PaginationState();

    /**
     * {@code userVisible} is true, when the fragment is visible, i.e. in the foregound.
     */
    public boolean userVisible;

    public View newPostsView;
    /**
     * Highest last-visible position already reported to analytics; it only moves forward, and only
     * in jumps of more than five rows.
     */
    public int lastScrollPosition = 0;

    /**
     * Puts a top stories row at position 1, right under the header, unless position 1 already
     * holds one, so repeated results never stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(final TopStoriesActivities result) {

        // Check the adapter is populated
        if (adapter.getItemCount() > 1) {

            ActivityItemBase topStoriesActivityPosition = adapter.getItem(1);

            // If we're loading into an existing position, return
            if (ActivityObjectType.topStories.equals(topStoriesActivityPosition.object_type)) {
                return;
            }
        }

        ActivityItem item = new ActivityItem();
        // One below the header's Integer.MAX_VALUE, so the two synthetic rows never share an id.
        item.id = Integer.MAX_VALUE - 1;
        item.object_type = ActivityObjectType.topStories;
        item.setObject(result.topStories);

        adapter.insertItem(1, item);

        adapter.notifyDataSetChanged();

        // The offset is in pixels; once the user has scrolled more than 500 pixels, the button is
        // shown so they can jump back to the top, where the row was inserted.
        if (recyclerView.computeVerticalScrollOffset() > 500) {
            newPostsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The guard drops a refresh while a fetch is in flight. It is reset when fetchActivities gets
     * a response or fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(final FeedRefreshEvent event) {
        if (!loadingGuard.tryClaim()) {
            return;
        }

        // Clearing the list and the stored feed before the first-page fetch makes the response
        // replace the feed instead of appending to it; the guard claimed above is released in
        // fetchActivities' callbacks.
        refreshLayout.setInRefreshState(true);
        reloadFeed();
        eventTracker.addJobInBackground(new ActivityFeedJob());
        fetchActivities(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CurrentUserUpdatedEvent event) {
        updateOnboardingVisibility();
    }

    /**
     * Sticky, so an item posted while the fragment was stopped is still delivered on the next
     * onStart; removing it at once keeps it from being inserted again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final ActivityItemHolder result) {

        // Clear ActivityItemHolder sticky event
        EventBus.getDefault().removeStickyEvent(result);

        // Example: with the header at 0 and an onboarding row at 1, the new activity goes to 2;
        // with an ordinary activity or null at 1, it goes to 1.
        int position = 1; // Default position

        ActivityItemBase topStoriesActivityPosition = adapter.getItem(1);

        if (topStoriesActivityPosition != null) {
            // If the item is a viewtype like a link to register new user, onboarding or top stories
            // we add the new record below it
            if (ActivityObjectType.topStories.equals(topStoriesActivityPosition.object_type) ||
                    ActivityObjectType.onboarding.equals(topStoriesActivityPosition.object_type) || ActivityObjectType.registerNow.equals(topStoriesActivityPosition.object_type)) {
                position = 2;
            }
        }

        adapter.insertItem(position, result.activity);
        adapter.notifyItemInserted(position);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final WineIdList result) {

        // Clear WineIdList sticky event
        EventBus.getDefault().removeStickyEvent(result);

        // A null id list is ignored; otherwise each id is handed to removeStoryById in turn.
        if (result.ids != null) {
            for (Long id : result.ids) {
                adapter.removeStoryById(id);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final IdListHolder result) {

        // Clear IdListHolder sticky event
        EventBus.getDefault().removeStickyEvent(result);

        // Same pattern as the WineIdList handler, but ids are removed with removeGroupedItemById.
        if (result.ids != null) {
            for (Long id : result.ids) {
                adapter.removeGroupedItemById(id);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IdErrorResult idErrorHolder) {

        // The snackbar needs an attached activity and a non-empty message; the row update below
        // runs either way.
        if (getActivity() != null && idErrorHolder.error != null && !TextUtils.isEmpty(idErrorHolder.error.getMessage())) {
            MessageHelper.showSnackbarText(getActivity(), idErrorHolder.error.message);
        }

        // Finds the row whose subject is the failed id and rebinds it; -1 means no row matches and
        // nothing is redrawn.
        int position = ActivityGrouper.indexOfSubject(idErrorHolder.id, adapter.getItems());

        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedState) {
        final View view = layoutInflater.inflate(R.layout.fragment_home_feed, root, false);

        recyclerView = (PaginatedRecyclerView) view.findViewById(R.id.feed);
        refreshLayout = (SoltatorSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        newPostsView = view.findViewById(R.id.new_posts);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Each load-more request sends the current cursor, which the fetch response then advances.
        recyclerView.addOnLoadMoreListener(() -> fetchActivities(lastActivityId));
        // Scrolling to INITIAL_POSITION brings back the header and any row just inserted under it,
        // so the button is hidden.
        newPostsView.setOnClickListener(l -> {
            recyclerView.scrollToPosition(INITIAL_POSITION);
            newPostsView.setVisibility(View.GONE);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = linearManager.findLastVisibleItemPosition();

                    // When the last visible row is position 1, the top of the list is already in
                    // view, so the button is hidden.
                    if (lastPosition == 1) {
                        newPostsView.setVisibility(View.GONE);
                    }

                    // Example: with lastScrollPosition at 0, stopping with row 6 as the last
                    // visible row reports 6; the next report needs a row past 11.
                    if (lastPosition > lastScrollPosition + 5) {
                        lastScrollPosition = lastPosition;
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.FRIENDS_FEED_SCROLLED, "Activities scrolled", lastScrollPosition);
                    }
                }
            }
        });

        // Mirrors the FeedRefreshEvent handler; a pull that arrives while a fetch holds the guard
        // is dropped.
        refreshLayout.setOnRefreshListener(() -> {
            if (!loadingGuard.tryClaim()) {
                return;
            }

            reloadFeed();
            eventTracker.addJobInBackground(new ActivityFeedJob());
            fetchActivities(0);
        });

        // After onCreate the adapter holds only the header, so on first creation this row lands at
        // position 1, the pinned slot that reloadFeed keeps. With profile_modified set, the
        // onboarding row is added only when the user is loaded with statistics and follows nobody;
        // otherwise the register-now row is added.
        boolean profileEdited = sharedPreferences.getBoolean("profile_modified", false);
        if (profileEdited) {
            if (UserRepository.getCurrentUser() != null && UserRepository.getCurrentUser().getUserStatistics() != null) {
                if (UserRepository.getCurrentUser().getUserStatistics().getFollowings_count() == 0) {
                    ActivityItem item = new ActivityItem();
                    item.object_type = ActivityObjectType.onboarding;
                    adapter.addItem(item);
                }
            }
        }
        else {
            ActivityItem item = new ActivityItem();
            item.object_type = ActivityObjectType.registerNow;
            adapter.addItem(item);
        }

        // Check if we have an existing feed
        QueryBuilder<Activity> query = DatabaseHelper.getActivityDao2().queryBuilder();

        // Joins stored activities with their view links and keeps only those linked to the FEED
        // view, at most 50 of them.
        query.join(DatabaseHelper.getActivityDao2().getPkProperty(), ViewToActivity.class, ViewToActivityDao.Properties.ActivityId)
             .where(
                ViewToActivityDao.Properties.View.eq(ViewToActivity.ViewType.FEED.number())
                );
        query.limit(50);

        List<Activity> activities = query.list();

        List<ActivityItem> activityItems = ActivityUtils.toActivityItems(activities);

        // Taking the cursor from the stored feed gives load-more a cursor before any network page
        // arrives.
        if (!activityItems.isEmpty()) {
            lastActivityId = activityItems.get(activityItems.size() - 1).id;
        }

        List<ActivityItem> fetchItems = ActivityGrouper.groupActivities(activityItems);
        adapter.addAllItems(fetchItems);

        List<Activity> feedQueryResult = ActivityUtils.queryActivities(ViewToActivity.ViewType.FEED, 25);

        List<ActivityItem> storedViewItems = ActivityUtils.toActivityItems(feedQueryResult);

        List<ActivityItem> storedGroupedItems = ActivityGrouper.groupActivities(storedViewItems);

        // reloadFeed clears the adapter back to the header and pinned row and runs its delete. The
        // groups appended above are therefore dropped, and only those from the 25-item query
        // remain; that query was read before the delete.
        reloadFeed();
        adapter.addAllItems(storedGroupedItems);
        adapter.notifyItemRangeInserted(adapter.getItemCount(), storedGroupedItems.size());

        // Builds top stories from stored feed items in the background; a non-empty result comes
        // back through the TopStoriesActivities handler, which inserts it at position 1.
        new FeedFetchTask().execute();

        // If the network is available, get fresh ActivityFeed
        if (NetworkUtils.isOnline()) {
            // The spinner shows whenever the device is online, but the first page is fetched only
            // if the fragment is visible; otherwise setUserVisibleHint fetches it later, once the
            // list is at the top.
            refreshLayout.setInRefreshState(true);

            if (userVisible) {
                fetchActivities(0);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // May schedule removal of an onboarding row that is no longer needed, then rebinds every
        // row.
        updateOnboardingVisibility();
        adapter.notifyDataSetChanged();
    }

    /**
     * Processes one fetched page. doInBackground warms the image cache and database lookups, saves
     * the page to the FEED view and groups it; onPostExecute appends the groups on the main thread
     * and starts a price lookup for them. The class is static and holds only the adapter.
     */
    public static class LoadFeedItemsTask extends AsyncTask<List<ActivityItem>, Void, List<ActivityItem>> {

        public final ActivityFeedAdapter adapter;

        public LoadFeedItemsTask(ActivityFeedAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public List<ActivityItem> doInBackground(List<ActivityItem>... lists) {
            // Only the first list is used; fetchActivities passes exactly one page.
            List<ActivityItem> activities = lists[0];

            int feedGridSize = ActivityUtils.DEFAULT_VALUE;

            for (ActivityItem activity : activities) {
                if (ActivityObjectType.user_vintage.equals(activity.object_type)) {
                    UserVintageBackend userVintage = (UserVintageBackend) activity.getObject();
                    WineImageBackend userVintageImage = userVintage.image;

                    // Prefers the user's own photo and falls back to the vintage image, in both
                    // cases the large variation; fetch with no target only fills Picasso's cache
                    // ahead of binding.
                    Uri itemImageUrl = (userVintageImage != null ? userVintageImage.variations : userVintage.vintage.image.variations).large;

                    // Request the image before layouting
                    Picasso.get().load(itemImageUrl).fetch(null);
                }
            }

            for (ActivityItem item : activities) {
                // The loaded entities are not kept; the lookups just run here, off the main
                // thread, ahead of binding the rows.
                DatabaseHelper.getUserDao2().load(item.subject_id);
                DatabaseHelper.getUserContextDao2().load(item.id);
                DatabaseHelper.getActivityStatisticsDao2().load(item.id);

                // Load context entries
                if (item.context != null) {
                    // Ids of 0 are skipped and not looked up.
                    if (item.context.parameters.level_id != 0) {
                        DatabaseHelper.getWineStyleLevelDao2().load(item.context.parameters.level_id);
                    }
                    if (item.context.parameters.style_id != 0) {
                        DatabaseHelper.getWineStyleDao2().load(item.context.parameters.style_id);
                    }
                }
            }

            // Save and group
            ActivityUtils.saveActivities(activities, ViewToActivity.ViewType.FEED);
            // saveActivities links the page to the FEED view, which onCreateView's database
            // queries read on a later start.
            return ActivityGrouper.groupActivities(activities);
        }

        @Override
        public void onPostExecute(final List<ActivityItem> items) {
            // start is read before appending, so the range covers exactly the new rows. Example:
            // 27 rows plus 10 groups notifies rows 27 to 36, and PriceUpdateCallback later rebinds
            // the same range.
            int start = adapter.getItemCount();
            adapter.addAllItems(items);

            int count = items.size();

            adapter.notifyItemRangeInserted(start, count);

            // Only user_vintage groups contribute a vintage id to the price lookup.
            List<Long> vintageIds = new ArrayList<>(items.size());
            for (ActivityItem item : items) {
                if (ActivityObjectType.user_vintage.equals(item.object_type)) {
                    UserVintageBackend userVintage = (UserVintageBackend) item.getObject();
                    vintageIds.add(userVintage.vintage.getId());
                }
            }
            PriceUtils.fetchPriceAvailabilityAsync(vintageIds, new PriceUpdateCallback(this, start, count));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove the swipe to refresh spinner if it is shown.
        if (refreshLayout != null) {
            // refreshLayout is assigned only in onCreateView, hence the null check.
            refreshLayout.setInRefreshState(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and its header are created once per fragment instance; reloadFeed and
        // updateOnboardingVisibility read position 0 as the header and put it back after clearing.
        adapter = new ActivityFeedAdapter(this, getActivity(), DisplayMode.SHORT);

        //Add header view
        ActivityItem fakeItem = new ActivityItem();
        fakeItem.object_type = ActivityObjectType.header;
        fakeItem.id = Integer.MAX_VALUE;
        adapter.addItem(fakeItem);
    }

    /**
     * Requests 25 activities with the given cursor, 0 for the first page; both the response and
     * the failure callback release loadingGuard and hide the spinner. synchronized covers only
     * enqueuing the call, not its callbacks.
     */
    public final synchronized void fetchActivities(final long lastActivityId) {
        apiInterface.getActivities(lastActivityId, 25L).enqueue(new Callback<List<ActivityItem>>() {
            @Override
            public void onResponse(Call<List<ActivityItem>> call, Response<List<ActivityItem>> response) {
                // Released first, so every path below, including the early return, frees the
                // guard.
                loadingGuard.reset();

                // If we didn't receive any activities assume that we have reached the bottom of the list.
                if (response.isSuccessful()) {
                    List<ActivityItem> activities = response.body();
                    // An empty page marks the list's last page, which ends load-more; the cursor
                    // stays as it was.
                    if (activities.size() == 0) {
                        recyclerView.setLastPage();
                        refreshLayout.setInRefreshState(false);
                        return;
                    }

                    if (!activities.isEmpty()) {
                        // Example: a page ending with id 9001 sets the cursor to 9001 for the next
                        // load-more.
                        ActivityFeedFragment.this.lastActivityId = activities.get(activities.size() - 1).id;
                    }

                    // This reads the method parameter, which shadows the field just updated, so
                    // only first-page requests clear the list before the page is appended.
                    if (lastActivityId == 0) {
                        reloadFeed();
                        adapter.notifyDataSetChanged();
                    }
                    new LoadFeedItemsTask(adapter).execute(activities);
                }
                // Reached on success and also on an unsuccessful response, which appends nothing.
                refreshLayout.setInRefreshState(false);
            }

            @Override
            public void onFailure(Call<List<ActivityItem>> call, Throwable t) {
                // The feed and the cursor are left unchanged, so the next load-more retries the
                // same cursor.
                Log.e("HomeFeedFragment", "getActivities onFailure: " + t);
                loadingGuard.reset();
                refreshLayout.setInRefreshState(false);
            }
        });
    }

    /**
     * Builds top stories from up to 100 stored FEED activities off the main thread. It holds no
     * fragment reference, hands the result over through EventBus, and posts nothing when the list
     * is empty.
     */
    public static class FeedFetchTask extends AsyncTask<Void, Void, List<TopStory>> {

        public FeedFetchTask() {
        }

        @Override
        public List<TopStory> doInBackground(Void... params) {

            List<Activity> feedQueryResult = ActivityUtils.queryActivities(ViewToActivity.ViewType.FEED, 100);
            List<ActivityItem> storedViewItems = ActivityUtils.toActivityItems(feedQueryResult);

            TopStoryBuilder builder = new TopStoryBuilder();
            return builder.buildStories(storedViewItems);
        }

        @Override
        public void onPostExecute(List<TopStory> topStories) {

            if (!topStories.isEmpty()) {
                EventBus.getDefault().post(new TopStoriesActivities(topStories, null));
            }
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded even when the views do not exist yet, so onCreateView can decide whether to
        // fetch; the null checks cover calls that arrive before onCreate and onCreateView.
        userVisible = isVisibleToUser;

        if (userVisible && adapter != null && recyclerView != null) {

            // This boolean expression checks if newly visible fragment is fully scrolled to the top.
            // If the fragment is on a different position than the initial one, it should not update.
            if (recyclerView.computeVerticalScrollOffset() == 0) {
                fetchActivities(0);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes the stored feed and keeps only the header and a pinned item below it.
     */
    public final void reloadFeed() {

        // Only links for the FEED view are deleted, and their entities stay attached in the DAO
        // session.
        QueryBuilder<ViewToActivity> deleteQuery = DatabaseHelper.getViewToActivityDao2().queryBuilder();

        // The DAO stores the view type as JSON, so the delete compares against that form.
        deleteQuery.where(
                ViewToActivityDao.Properties.View.eq(new Gson().toJson(ViewToActivity.ViewType.FEED)));
        deleteQuery.buildDelete().executeDeleteWithoutDetachingEntities();

        // Preserve the item below the header if it exists
        ActivityItem header = adapter.getItem(0);
        // Example: with the header at 0 and top stories at 1, both rows are put back; an ordinary
        // activity at 1 is dropped with the rest.
        ActivityItem bindFriends = null;
        if (adapter.getItemCount() > 1) {
            bindFriends = adapter.getItem(1);
        }

        // Clear all
        adapter.clearAllItems();

        // Add preserved items
        adapter.addItem(header);

        if (null != bindFriends && (ActivityObjectType.topStories.equals(bindFriends.object_type) ||
                ActivityObjectType.onboarding.equals(bindFriends.object_type) ||
                ActivityObjectType.registerNow.equals(bindFriends.object_type))) {
            adapter.addItem(bindFriends);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Once an onboarding row is shown and the current user now follows someone, the feed is
     * reloaded. The onboarding row is dropped before the reload.
     */
    public final void updateOnboardingVisibility() {

        boolean exists = false;

        // Looks for an ONBOARDING entry in adapter.viewTypes, holding the adapter's lock while
        // iterating.
        synchronized (adapter) {
            for (ActivityFeedAdapter.ActivityFeedViewType viewType : adapter.viewTypes) {
                if (ActivityFeedAdapter.ActivityFeedViewType.ONBOARDING.equals(viewType)) {
                    exists = true;
                    break;
                }
            }
        }

        if (exists && UserRepository.getCurrentUser() != null) {
            // Only proceed once the user's statistics are loaded
            if (UserRepository.getCurrentUser().getUserStatistics() == null) {
                return;
            }

            if (UserRepository.getCurrentUser().getUserStatistics().getFollowings_count() != 0) {
                // Posted to the RecyclerView, so the clear runs later on the main thread, after
                // the caller has finished; in onResume that is after notifyDataSetChanged.
                recyclerView.post(() -> {
                    // Keep only the header, so reloadFeed finds no onboarding row at slot 1.
                    ActivityItem header = adapter.getItem(0);
                    adapter.clearAllItems();
                    adapter.addItem(header);
                    reloadFeed();
                });
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while stopped are missed, except sticky ones, which are delivered on the
        // next onStart.
        EventBus.getDefault().unregister(this);
    }
}
