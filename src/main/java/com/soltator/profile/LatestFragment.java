/*
 * Loads a user's latest activity feed page by page and keeps only the user-vintage activities. A
 * background task fetches up to 50 activities for a page, saves each user vintage locally,
 * converts it to a unified item, then attaches prices from one batched request. The id paging
 * helper learns the item count and the last activity id, so the next page can be requested from
 * that point. loadTask serves as the in-flight guard: it is set when a load starts and cleared in
 * onPostExecute, and calls made in between are dropped.
 */
package com.soltator.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.views.IdPagingScrollHelper;
import com.soltator.views.PagingScrollHelper;

import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.UserVintageUris;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class LatestFragment extends TopRatedFragment {

	/**
	 * Marks the first load; only this page shows the loading spinner and the empty state.
	 */
	public static final int DEFAULT_PAGE = 0;
	/**
	 * Typed reference so the task can report cursors and retries. It is set by
	 * createPagingScrollHelper and must exist before any load runs.
	 */
	public IdPagingScrollHelper idPagingScrollHelper;
	/**
	 * Id of the last activity in the most recent page, or 0 when that page came back empty; it is
	 * reset at the start of each fetch.
	 */
	public long lastActivityId;

	@Override
	public PagingScrollHelper createPagingScrollHelper(Bundle savedInstanceState) {
		idPagingScrollHelper = new IdPagingScrollHelper(this, savedInstanceState);
		return idPagingScrollHelper;
	}

	@Override
	public AnalyticsScreen getFeedType() {
		// The inherited userId decides whether this is the viewer's own profile or someone else's.
		return CoreApplication.getUserId() == userId ? AnalyticsScreen.MYPROFILE_LATEST : AnalyticsScreen.PROFILE_LATEST;
	}

	@Override
	public void loadNextPage(final long page) {

		// A load is already running, so this request is dropped, not queued.
		if (loadTask != null) {
			return;
		}

		loadTask = new AsyncTask<Void, Void, List<UserVintageUnifiedBackend>>() {

			@Override
			public List<UserVintageUnifiedBackend> doInBackground(final Void... params) {

				try {
					// Prefers the slug when it is set and otherwise sends the numeric id as a
					// string. The call runs synchronously on this worker thread, and a null body
					// is handled below.
					List<ActivityItem> activities = apiService.getUserLatestActivities(!TextUtils.isEmpty(userSlug) ? userSlug : Long.toString(userId), page, 50).execute().body();
					List<UserVintageUnifiedBackend> items = new ArrayList<>();
					lastActivityId = 0;
					ArrayList<Long> vintageList = new ArrayList<>();
					if (activities != null && !activities.isEmpty()) {
						for (ActivityItem item: activities) {
							// Other activity types add no item, but they still count toward
							// lastActivityId, since that value is taken from the raw list.
							if (item.object_type == ActivityObjectType.user_vintage) {
								UserVintageBackend backendObject = (UserVintageBackend) item.getObject();
								// Persists the vintage locally under the activity's subject id
								// before converting it.
								UserVintageUris.saveBackend(backendObject, item.subject_id, false, false);
								UserVintageUnifiedBackend unifiedBackend = UserVintageUris.toUnifiedBackend(backendObject);
								unifiedBackend.activityId = item.id;
								unifiedBackend.userBackend = item.subject;
								unifiedBackend.statistics = item.statistics;
								unifiedBackend.userContext = item.user_context;
								items.add(unifiedBackend);
								vintageList.add(unifiedBackend.getId());
							}
						}
						// The cursor comes from the last raw activity even when that activity is
						// not a user vintage. For example, 50 activities holding 30 user vintages
						// add 30 items but still advance past all 50.
						lastActivityId = activities.get(activities.size() - 1).id;
					}

					// FETCH PRICE.
					PriceAvailabilityResponse priceAvailabilities = PriceUtils.fetchPriceAvailabilities(vintageList);
					// Prices are attached only when market, currency and the vintage map are all
					// present; otherwise items return without price data. The id list is empty
					// when the page had no user vintages.
					if (priceAvailabilities != null && priceAvailabilities.market != null && priceAvailabilities.market.currency != null && priceAvailabilities.vintages != null) {
						for (UserVintageUnifiedBackend userVintageUnifiedBackend : items) {
							Vintage vintage = userVintageUnifiedBackend.vintage;
							// Vintages missing from the response keep a null price backend and
							// currency.
							if (priceAvailabilities.vintages.containsKey(vintage.getId())) {
								userVintageUnifiedBackend.priceAvailabilityBackend = priceAvailabilities.vintages.get(vintage.getId());
								userVintageUnifiedBackend.currency = priceAvailabilities.market.currency;
							}
						}
					}
					// Reports the number of items added, not the raw activity count, together with
					// the cursor.
					idPagingScrollHelper.setAdded(items.size(), lastActivityId);
					return items;
				} catch (IOException ignore) {
					// Only IOException is caught; other exceptions propagate out of
					// doInBackground.
					idPagingScrollHelper.setRetry();
				}
				// On IOException, null is returned. On the first page this shows the empty state with
				// the connection error; on later pages nothing is appended and the next scroll asks
				// for the page again.
				return null;
			}

			@Override
			public void onPostExecute(final List<UserVintageUnifiedBackend> items) {
				// The empty state appears only on the first page, and a null list (network error)
				// gets a different message than an empty one. Later empty or failed pages change
				// nothing but still hide the spinner.
				if (page == DEFAULT_PAGE && (items == null || items.isEmpty())) {
					Bundle arguments = getArguments();
					// Reads the user id from the fragment arguments, not from the userId field; a
					// missing key gives 0.
					Long argUserId = arguments.getLong("arg_user_id");

					listView.setVisibility(View.GONE);
					emptyStateView.setVisibility(View.VISIBLE);
					// Starts transparent so the empty state fades in.
					emptyStateView.setAlpha(0.0f);
					emptyStateView.animate().alpha(1.0f);

					if (items == null) {
						emptyMessageView.setText(R.string.no_internet_connection);
					} else if (CoreApplication.getUserId() == argUserId) {
						emptyMessageView.setText(R.string.latest_no_recent_wine_scanned);
					} else {
						// Falls back to an empty alias when the user is not in the local database.
						User user = DatabaseHelper.getUserDao2().load(argUserId);
						emptyMessageView.setText(getResources().getString(R.string.profile_screen_hasnt_rated_any_wines_yet, user != null ? user.getAlias() : ""));
					}
				} else if (items != null) {
					// Appends rather than replaces, so pages accumulate in arrival order.
					adapter.items.addAll(items);
					adapter.notifyDataSetChanged();
				}

				loadingView.setVisibility(View.GONE);
				// Cleared last, so a new load can start only after this page's results are
				// applied.
				loadTask = null;
			}
		}.execute();

		// Runs after the task has started; onPostExecute hides the spinner again whatever the
		// result.
		if (page == DEFAULT_PAGE) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
}
