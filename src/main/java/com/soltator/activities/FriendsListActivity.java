/*
 * Shows the followers or followings of one user, chosen by the task_name extra, in a paged list
 * backed by the local OtherFollowers table. onCreate empties that table, wires the views and calls
 * loadUsers, which fetches pages of 50 from the API. Each response is written to the table, and
 * the screen's lists are rebuilt by querying it back, so they reflect every page fetched so far.
 * Followers mode also pages mutual followers through a callback object and splits rows into common
 * and other groups. Reaching the bottom of the list advances the offsets, and a ViewFlipper
 * switches between the loading, list, error or empty, and offline views.
 */
package com.soltator.activities;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import parsing.ErrorParser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.callbacks.UserActionListener;
import app.feed.MessageHelper;
import app.feed.ProfileUtils;
import app.tallelia.FriendViewHolder;
import app.followers.FollowerItemAdapter;
import app.launch.ActivityLauncher;
import app.listeners2.FriendsListCallback;
import app.wine.list.PeopleFollowAdapter;

import com.soltator.databasemanager.othermodels.FollowersListType;
import com.soltator.databasemanager.othermodels.FollowersType;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.OtherFollowers;
import com.soltator.databasemanager.vivinomodels.OtherFollowersDao;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.NetworkUtils;

import app.list.items.CountSeparatorItem;
import app.list.items.ListItem;

import okhttp3.ResponseBody;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FriendsListActivity extends BaseFragmentActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, UserActionListener, FriendViewHolder.FollowChangeListener {

	/**
	 * Rows handed to the adapter. Both refresh methods clear and refill this list in place, so the
	 * adapter always keeps the same list instance.
	 */
	public final ArrayList<ListItem> items = new ArrayList<ListItem>();
	/**
	 * Used as the header count in followings mode. It is set from an intent extra and replaced by
	 * the fetched profile statistics when no user name was passed.
	 */
	public int totalCount = 0;
	/**
	 * Start of the next main-list page. onScrollStateChanged advances it by 50 before each further
	 * request.
	 */
	public int offset = 0;
	public long userId;
	public PeopleFollowAdapter adapter;
	public ViewFlipper flipper;
	public ListView listView;
	public String userName;
	public TextView descriptionView;
	public TextView titleView;
	public View footerView;
	public String taskName;
	/**
	 * Start of the next mutual followers page, advanced separately from offset.
	 */
	public int mutualOffset = 0;
	/**
	 * In followers mode this holds the common followers. In followings mode only onActivityResult
	 * touches it.
	 */
	public final ArrayList<UsersFbFriends> followersList = new ArrayList<>();
	/**
	 * In followings mode this holds the followed users. In followers mode saveFollowers fills it
	 * with the non-common followers, which are shown as the second section.
	 */
	public final ArrayList<UsersFbFriends> followingList = new ArrayList<>();

	/**
	 * True when the last page came back full (50 rows), so another page may exist.
	 */
	public boolean hasMore = false;
	public boolean loadMutual = true;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.users_followers);
		Intent intent = getIntent();
		// A missing userId extra gives 0.
		userId = intent.getLongExtra("userId", 0);
		userName = intent.getStringExtra("user_name");
		taskName = intent.getStringExtra("task_name");

		try {
			if ("get_followers_people".equalsIgnoreCase(taskName)) {
				int followers = intent.getIntExtra("followers", 0);
				// Only the count extra matching the mode is read, and an absent extra gives 0.
				totalCount = followers;
			} else {
				int followings = intent.getIntExtra("followings", 0);
				totalCount = followings;
			}
		}
		catch (NumberFormatException e) {
			Log.e("FriendsListActivity", "Exception: ", e);
		}

		// Deletes every cached follower row, not only this user's. The lists rebuilt from queries
		// then hold only rows fetched by this screen.
		OtherFollowersDao dao = DatabaseHelper.getOtherFollowersDao2();
		dao.deleteAll();

		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		Button retryBtn = (Button) findViewById(R.id.btnRetry);
		retryBtn.setOnClickListener(this);

		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		listView = (ListView) findViewById(R.id.listView);
		descriptionView = (TextView) findViewById(R.id.txtDiscription);
		titleView = (TextView) findViewById(R.id.txtname);
		adapter = new PeopleFollowAdapter(this, items);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated against the list without being attached, then added as a footer.
		// It starts hidden and serves as the in-flight paging indicator.
		footerView = inflater.inflate(R.layout.pending_layout, listView, false);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		// The first page request is sent before the profile request below, so either response may
		// arrive first.
		loadUsers();

		// Without a passed name, the profile is fetched to supply the subtitle and the count.
		if (userName == null) {
			apiService.getUserInfo(userId, true, true).enqueue(new Callback<UserBackend>() {
				@Override
				public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
					if (response.isSuccessful()) {
						UserBackend user = response.body();
						// Replaces the count taken from the intent with the fetched followers or
						// followings count, or 0 when statistics are absent.
						boolean isFollowers = "get_followers_people".equalsIgnoreCase(taskName);
						totalCount = user.statistics == null ? 0 : isFollowers ? user.statistics.getFollowers_count() : user.statistics.getFollowings_count();
						getSupportActionBar().setSubtitle(user.getAlias());
						if (isFollowers) {
							// Redraws from whatever pages have arrived so far, which picks up the
							// new count in followings mode.
							refreshFollowersList();
						} else {
							refreshFollowingList();
						}
					} else {
						showError(FriendsListActivity.this, response.errorBody());
					}
				}

				@Override
				public void onFailure(Call<UserBackend> call, Throwable t) {
				}
			});
		} else {
			getSupportActionBar().setSubtitle(userName);
		}
		if ("get_followers_people".equalsIgnoreCase(taskName)) {
			getSupportActionBar().setTitle(R.string.followers);
		}
		else {
			getSupportActionBar().setTitle(R.string.following);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		ViewUtils.setActionBarTypeface(this);
	}

	/**
	 * Requests the page at the current offset for the current mode, stores it and rebuilds the
	 * list from all stored rows. Callers must advance offset first to get the next page. When
	 * offline it only shows flipper child 3.
	 */
	public final void loadUsers() {
		if (NetworkUtils.isOnline()) {
			if ("get_followers_people".equalsIgnoreCase(taskName)) {
				apiService.getFollowers(userId, offset, 50).enqueue(new Callback<List<UserBackend>>() {
					@Override
					public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
						if (response.isSuccessful()) {
							List<UserBackend> list = response.body();
							// A full page suggests more. For example, 120 followers give pages at
							// offsets 0, 50 and 100; the third returns 20, so hasMore becomes
							// false.
							hasMore = list.size() >= 50;
							saveFollowers(FriendsListActivity.this, list, false);
							if (loadMutual) {
								// Each followers page also requests a mutual followers page at
								// mutualOffset, handled by FriendsListCallback with this activity.
								apiService.getMutualFollowers(userId, mutualOffset, 50).enqueue(new FriendsListCallback(FriendsListActivity.this));
							}
						} else {
							// Child 2 is the same view that showEmptyState uses.
							flipper.setDisplayedChild(2);
							showError(FriendsListActivity.this, response.errorBody());
						}
					}

					@Override
					public void onFailure(Call<List<UserBackend>> call, Throwable t) {
						flipper.setDisplayedChild(2);
					}
				});
			}
			else {

				apiService.getFollowing(userId, offset, 50).enqueue(new Callback<List<UserBackend>>() {
					@Override
					public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
						if (response.isSuccessful()) {
							List<UserBackend> list = response.body();
							// Hides the footer so that onScrollStateChanged can request another
							// page.
							footerView.setVisibility(View.GONE);
							if (list != null && !list.isEmpty()) {
								for (UserBackend user : list) {
									// Rows are stored as followings owned by the viewed user and
									// are not cleared while the screen lives, so the query below
									// returns every page fetched so far.
									OtherFollowers otherFollowers = ProfileUtils.toOtherFollowers(user, userId, FollowersType.followings);
									DatabaseHelper.getOtherFollowersDao2().insertOrReplace(otherFollowers);
								}
							}
							hasMore = list != null && list.size() >= 50;
							QueryBuilder followingQuery = DatabaseHelper.getOtherFollowersDao2().queryBuilder();
							followingQuery.where(OtherFollowersDao.Properties.Owner_id.eq(userId),
									new WhereCondition[] {OtherFollowersDao.Properties.Type.eq(FollowersType.followings)});
							List<OtherFollowers> queryList = followingQuery.list();

							// Rebuilt from the full query result rather than appended to.
							followingList.clear();
							for (OtherFollowers userOtherFollowers : queryList) {
								UsersFbFriends friends = ProfileUtils.toUsersFbFriends(userOtherFollowers, null);
								followingList.add(friends);
							}
							refreshFollowingList();
						} else {
							flipper.setDisplayedChild(2);
							showError(FriendsListActivity.this, response.errorBody());
						}
					}

					@Override
					public void onFailure(Call<List<UserBackend>> call, Throwable t) {
						flipper.setDisplayedChild(2);
					}
				});
			}
		}
		else {
			// Child 3 is the offline view, and no request is made.
			flipper.setDisplayedChild(3);
		}
	}

	/**
	 * Writes one page of followers, tagged common or other by isCommon, for the activity's user.
	 * It then rebuilds both follower groups from all stored rows and redraws.
	 */
	public static void saveFollowers(FriendsListActivity activity, List<UserBackend> list, boolean isCommon) {
		activity.footerView.setVisibility(View.GONE);

		// An empty page writes nothing but still rebuilds and redraws from the stored rows.
		if (!list.isEmpty()) {
			for (UserBackend backend : list) {
				OtherFollowers otherFollowers = new OtherFollowers();
				otherFollowers.setAlias(backend.getAlias());
				otherFollowers.setFeatured(backend.getIs_featured());
				// user_logo stays unset when the image has no small_square variation.
				String imageSourceUrl = "";
				if (backend.image != null && backend.image.variations != null) {
					if (backend.image.variations.small_square != null) {
						imageSourceUrl = backend.image.variations.small_square.toString();
						otherFollowers.setUser_logo(imageSourceUrl);
					}
				}

				// Missing statistics or counts store 0 ratings and 0 followers.
				int reviewCount = backend.statistics != null && backend.statistics.getRatings_count() != null ? backend.statistics.getRatings_count() : 0;
				otherFollowers.setRates(reviewCount);
				int followerCount = backend.statistics != null && backend.statistics.getFollowers_count() != null ? backend.statistics.getFollowers_count() : 0;
				otherFollowers.setFollowers(followerCount);
				otherFollowers.setVisibility(backend.getVisibility());
				UserRelationship relationship = backend.relationship;
				// With no relationship data the row counts as not requested, and is_follow keeps
				// the entity's default.
				if (relationship != null) {
					if (relationship.getFollow_requested()) {
						otherFollowers.setRequest_status(RequestStatusType.pending);
					}
					else {
						otherFollowers.setRequest_status(RequestStatusType.none);
					}
					if (relationship.getIs_followed_by_me()) {
						otherFollowers.setIs_follow(true);
					}
					else {
						otherFollowers.setIs_follow(false);
					}
				}
				else {
					otherFollowers.setRequest_status(RequestStatusType.none);
				}
				// isCommon decides which section of refreshFollowersList the row lands in.
				if (isCommon) {
					otherFollowers.setArray_name(FollowersListType.common_list);
				}
				else {
					otherFollowers.setArray_name(FollowersListType.other_list);
				}
				if (backend.getId() != null) {
					otherFollowers.setUser_id(backend.getId());
				}
				else {
					otherFollowers.setOwner_id(activity.userId);
				}
				otherFollowers.setType(FollowersType.followers);
				// Every row is owned by the viewed user, which is the column the queries below
				// filter on.
				otherFollowers.setOwner_id(activity.userId);

				DatabaseHelper.getOtherFollowersDao2().insertOrReplace(otherFollowers);
			}
		}


		// Common followers go to followersList, which is shown first.
		QueryBuilder commonQuery = DatabaseHelper.getOtherFollowersDao2().queryBuilder();
		commonQuery.where(OtherFollowersDao.Properties.Owner_id.eq(activity.userId),
				new WhereCondition[] {OtherFollowersDao.Properties.Array_name.eq(FollowersListType.common_list),
						OtherFollowersDao.Properties.Type.eq(FollowersType.followers)});
		List<OtherFollowers> commonFollowers = commonQuery.list();
		activity.followersList.clear();

		for (OtherFollowers userOtherFollowers : commonFollowers) {
			UsersFbFriends friends = ProfileUtils.toUsersFbFriends(userOtherFollowers, null);
			activity.followersList.add(friends);
		}

		// The remaining followers go to followingList, which refreshFollowersList shows as the
		// second section.
		QueryBuilder otherQuery = DatabaseHelper.getOtherFollowersDao2().queryBuilder();
		otherQuery.where(OtherFollowersDao.Properties.Owner_id.eq(activity.userId),
				new WhereCondition[] {OtherFollowersDao.Properties.Array_name.eq(FollowersListType.other_list),
						OtherFollowersDao.Properties.Type.eq(FollowersType.followers)});
		List<OtherFollowers> otherListFollowers = otherQuery.list();
		activity.followingList.clear();

		for (OtherFollowers userOtherFollowers : otherListFollowers) {
			UsersFbFriends follower = ProfileUtils.toUsersFbFriends(userOtherFollowers, null);
			activity.followingList.add(follower);
		}
		activity.refreshFollowersList();
	}

	/**
	 * Reuses flipper child 2 to show the user name and a message for the mode. userName is null
	 * here when it was not passed in the intent.
	 */
	public final void showEmptyState()
	{
		flipper.setDisplayedChild(2);
		descriptionView.setText(userName);
		if ("get_followers_people".equalsIgnoreCase(taskName)){
			titleView.setText(getString(R.string.does_not_have_any_follower));
		}else{
			titleView.setText(getString(R.string.is_not_following_anyone));
		}
	}

	// Shows common followers first, then the remaining followers
	public final void refreshFollowersList()
	{
		// Rebuilt from scratch on each call. For example, 3 common and 47 other followers give 52
		// rows: a separator and 3 rows, then a separator and 47 rows.
		items.clear();
		String users = "";

		if (!followersList.isEmpty()) {
			users = getString(R.string.xx_peoples);

			// The separator's count is the size of the stored group, not a server total.
			items.add(new CountSeparatorItem(this, getString(R.string.otheruser_people_who_follow), String.format(users, followersList.size())));

			for (int i = 0; i < followersList.size(); i++) {
				UsersFbFriends values = followersList.get(i);
				items.add(new FollowerItemAdapter(this, values, this, this));
			}
		}

		if (!followingList.isEmpty()) {
			users = getString(R.string.xx_peoples);

			items.add(new CountSeparatorItem(this, getString(R.string.otheruser_other_follower), String.format(users, followingList.size())));

			for (int i = 0; i < followingList.size(); i++) {
				UsersFbFriends values = followingList.get(i);
				items.add(new FollowerItemAdapter(this, values, this, this));
			}
		}

		// The empty state applies only on the first page. Later pages keep showing what is already
		// listed.
		if (offset == 0 && followersList.isEmpty() && followingList.isEmpty()) {
			showEmptyState();
		} else {
			// Saving and restoring the list state keeps the scroll position while the adapter
			// redraws.
			Parcelable listState = listView.onSaveInstanceState();
			adapter.notifyDataSetChanged();
			listView.onRestoreInstanceState(listState);
			flipper.setDisplayedChild(1);
		}
	}

	/**
	 * Shows the server's error message as a snackbar. Nothing is shown when the body does not
	 * parse into an ErrorResponse.
	 */
	public static void showError(FriendsListActivity activity, ResponseBody errorBody) {
		ErrorResponse response = ErrorParser.parseErrorResponse(errorBody);
		if (response != null) {
			MessageHelper.showSnackbarText(activity, response.getError().message);
		}
	}

	public final void refreshFollowingList()
	{
		items.clear();
		String users = "";

		if (!followingList.isEmpty()) {
			String shownName = userName != null ? userName : "";
			users = getString(R.string.xx_peoples);

			// The header shows totalCount rather than the rows loaded. With 120 followings and one
			// page loaded it reads 120 while 50 rows are listed. A null userName shows as an empty
			// name.
			items.add(new CountSeparatorItem(this, String.format(getString(R.string.otheruser_people_who), shownName.toUpperCase(Locale.ENGLISH)), String.format(users, totalCount)));

			for (int i = 0; i < followingList.size(); i++) {
				UsersFbFriends values = followingList.get(i);
				items.add(new FollowerItemAdapter(this, values, this, this));
			}
		}

		if (offset == 0 && followingList.isEmpty()) {
			showEmptyState();
		} else {
			Parcelable listState = listView.onSaveInstanceState();
			adapter.notifyDataSetChanged();
			listView.onRestoreInstanceState(listState);
			flipper.setDisplayedChild(1);
		}
	}

	@Override
	public void onFacebookFriend(UsersFbFriends obj) {
		// Stored statically so that onActivityResult can put this friend back into the lists. Only
		// a non-zero id opens a profile, passing 2, the request code that onActivityResult checks.
		BaseFragmentActivity.selectedFriend = obj;
		if(obj.getFriend_soltatorId() != 0 ) {
			ActivityLauncher.openUserProfileWithOptions(this, obj.getFriend_soltatorId(), 2, false);
		}
	}

	@Override
	public void onUserLoaded(UserBackend user) {
	}

	public void onFollowResult(JSONObject followObject, boolean isFollow) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from the profile, the entry with the same id in each list is replaced at its
		// position by the selected friend. The list for the current mode is then redrawn.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (followersList != null && !followersList.isEmpty()) {
				int index = -1;
				for (final UsersFbFriends follower : followersList) {
					if (follower.getFriend_soltatorId().equals(BaseFragmentActivity.getSelectedFriend().getFriend_soltatorId())) {
						index = followersList.indexOf(follower);
					}
				}
				if (index != -1) {
					followersList.remove(index);
					followersList.add(index, BaseFragmentActivity.getSelectedFriend());
				}
			}
			if (followingList != null && !followingList.isEmpty()) {
				int index = -1;
				for (final UsersFbFriends follower : followingList) {
					if (follower.getFriend_soltatorId().equals(BaseFragmentActivity.getSelectedFriend().getFriend_soltatorId())) {
						index = followingList.indexOf(follower);
					}
				}
				if (index != -1) {

					followingList.remove(index);
					followingList.add(index, BaseFragmentActivity.getSelectedFriend());

				}
			}
			if ("get_followers_people".equalsIgnoreCase(taskName)) {
				refreshFollowersList();
			} else {
				refreshFollowingList();
			}
		}
	}

	public void onClick(View viewObj)
	{
		// Retry shows child 0 and repeats the request at the unchanged offset.
		if (viewObj.getId() == R.id.btnRetry) {
			flipper.setDisplayedChild(0);
			loadUsers();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Acts only when scrolling has stopped and the last row, including the footer, is
		// visible.
		if ((scrollState != SCROLL_STATE_IDLE) ||
				(view.getLastVisiblePosition() < view.getCount() - 1)) {
			return;
		}
		if (hasMore) {
			if (footerView.getVisibility() != View.VISIBLE) {
				footerView.setVisibility(View.VISIBLE);
				offset += 50;
				loadUsers();
			}
		}
		else if (loadMutual && "get_followers_people".equalsIgnoreCase(taskName)) {
			if (footerView.getVisibility() != View.VISIBLE) {
				footerView.setVisibility(View.VISIBLE);
				mutualOffset += 50;
				apiService.getMutualFollowers(userId, mutualOffset, 50).enqueue(new FriendsListCallback(FriendsListActivity.this));
			}
		}
	}

	@Override
	public void onCountSelected(int count)
	{
	}

	@Override
	public void onRefreshComplete()
	{
	}

	@Override
	public void onFollowChanged() {
		// A follow toggle in a row only needs the existing rows redrawn.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUserAdded(Long userId) {
	}

	@Override
	public void onUserRemoved(Long userId) {
	}
}
