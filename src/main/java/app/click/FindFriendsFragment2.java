/*
 * Find-friends screen: a list that shows either user search results for a typed query or, once a
 * social source (Facebook, Google contacts, Twitter) is picked, that source's friends filtered by
 * the query. Picking a source runs handleAction and then search, which shows that source's cached
 * list or starts the matching sign-in, token refresh or friend fetch; fetched friends come back
 * through handleFriendsResult into the per-source cache and on to showUsers. Free-text search
 * sends paged requests through searchRequester, and onQueryTextChange resets searchOffset and
 * endReached. pendingRequests counts requests in flight, so every beginRequest needs a
 * finishRequest before the loading section collapses. onCreateView must run first, since it
 * creates adapter, the views and searchRequester that the other methods use.
 */
package app.click;

import retrofit2.Response;

import retrofit2.Callback;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.identity.TwitterAuthClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.common.collect.l_2;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;
import com.soltator.fragments.BaseFragment;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.WebSocketSearchRequestPayload;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.AnimationUtils;
import com.soltator.views.PaginatedRecyclerView;

import app.tallelia.FriendViewHolder;
import app.callbacks.ActionHandler;
import app.callbacks.QueryChangeListener;
import app.callbacks.ResultListener;
import app.callbacks.SmartLockListener;
import app.callbacks.SearchPage;
import app.feed.GoogleConnector;
import app.feed.GoogleSignInHelper2;
import app.feed.MessageHelper;
import app.feed.PaginationState;
import app.feed.ProfileUtils;
import app.feed.TwitterSessionChecker;
import app.feed.WineSessionPresenter;
import app.friends.NoFriendsAdapter;
import app.friends.NoMatchesAdapter;
import app.friends.SearchUserAdapter;
import app.listeners2.SortComparator;
import app.network2.SessionManager;
import app.repository.UserRepository;
import app.wine.list.ProfileSectionController;
import app.wine.list.SocialNetworkPillAdapter;
import app.wine.list.UserInfoWrapper;
import scheduling.LoginCallback;
import settings.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import soltator.web.app.R;

public class FindFriendsFragment2 extends BaseFragment implements ActionHandler, ResultListener, SmartLockListener, NoMatchesAdapter.NoMatchesProvider, NoFriendsAdapter.NoFriendsProvider, QueryChangeListener, SearchPage {
    public static final int DEFAULT_MODE;
    /**
     * Per-source friend caches (gmailFriends here, twitterFriends and facebookFriends below): each
     * is null until handleFriendsResult stores a list sorted by alias, and a non-null list lets
     * search show that source again without fetching.
     */
    public List<User> gmailFriends;
    public boolean facebookLoginPending;
    public SocialNetworkPillAdapter pillsAdapter;
    /**
     * Sends the paged user-search requests; it is created at the end of onCreateView, so
     * searchUsers must not run before the view exists.
     */
    public WineSessionPresenter searchRequester;
    /**
     * Kept from the moment search starts a Twitter authorization, so that onActivityResult can
     * forward request code 140 results to it.
     */
    public TwitterAuthClient socialLoginHelper;
    public PaginatedRecyclerView paginatedRecyclerView;
    /**
     * Offset sent with the next search page; onQueryTextChange sets it back to 0 for a new query.
     */
    public int searchOffset;
    public View followAllView;
    public SoltatorGoRestInterface goRestInterface;
    public ProfileSectionController adapter;
    public RecyclerView pillsRecyclerView;
    public List<User> twitterFriends;
    public boolean endReached;
    /**
     * When set, picking the Facebook source refreshes this token instead of running a full login.
     */
    public AccessToken facebookAccessToken;
    public TextView followAllButton;
    public TextView unfollowAllButton;
    /** The friends the follow-all bar counts: the selected source's list filtered by the query. */
    public List<User> shownUsers = new ArrayList<>();
    public SocialNetworkPillAdapter.SocialNetwork2 selectedSource;
    /**
     * Gates paging: searchUsers sends only when its tryClaim succeeds, and search resets it when
     * offline.
     */
    public final PaginationState connectivityChecker;
    public int pendingRequests;
    /**
     * Null until a query is set; getQuery reports null as an empty string.
     */
    public String searchQuery;
    public List<User> facebookFriends;

    static {
        DEFAULT_MODE = 0;
    }

    /** Hears a page of the user search for this screen (MatchesLoader kind 5 applies the page). */
    public static class SearchCallback {
        public final FindFriendsFragment2 fragment;

        public SearchCallback(FindFriendsFragment2 fragment) {
            this.fragment = fragment;
        }
    }

    public FindFriendsFragment2() {
        super();
        this.searchOffset = 0;
        this.endReached = false;
        this.pendingRequests = 0;
        this.connectivityChecker = new PaginationState();
    }

    /**
     * Ends one request counted by beginRequest. With two requests started the first call leaves 1
     * and the second collapses the loading section; the check is <= 0, so a count pushed below
     * zero still collapses it.
     */
    public static void finishRequest(FindFriendsFragment2 fragment) {
        if (--fragment.pendingRequests <= 0) {
            fragment.adapter.webSection.collapse();
        }
    }

    /**
     * Saves every backend user through UserRepository and works with the User objects it returns.
     * With a source selected the list is sorted by alias and cached by the source's ordinal: 0
     * fills facebookFriends, 1 gmailFriends, 2 twitterFriends. An empty input caches and shows an
     * empty list; with no source the list is shown unsorted and is not cached.
     */
    public static void handleFriendsResult(FindFriendsFragment2 fragment, List<UserBackend> backendFriends, boolean paginated) {
        ArrayList<User> friends = new ArrayList<>();
        if (!backendFriends.isEmpty()) {
            for (UserBackend backendFriend : backendFriends) {
                User friend = UserRepository.saveUserBackend(backendFriend);
                friends.add(friend);
            }
        }
        if (fragment.selectedSource != null) {
            Collections.sort(friends, SortComparator.BY_ALIAS);
            int i = fragment.selectedSource.ordinal();
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        fragment.twitterFriends = friends;
                    }
                } else {
                    fragment.gmailFriends = friends;
                }
            } else {
                fragment.facebookFriends = friends;
            }
        }
        fragment.showUsers(friends, paginated);
    }

    /**
     * Used when a source fetch fails or returns nobody: the basic section comes back and the
     * preference section is enabled again.
     */
    public static void showEmptyState(FindFriendsFragment2 fragment) {
        fragment.adapter.basicSection.expand();
        fragment.adapter.setPrefsEnabled(true);
    }

    @Override
    public String getQuery() {
        String searchQuery = this.searchQuery;
        return searchQuery == null ? "" : searchQuery;
    }

    /**
     * Selecting a source, or null to drop the selection, hides the preference, basic and scan
     * sections, marks the pill and reruns search with the current query, so the list switches to
     * that source's friends or back to plain search.
     */
    @Override
    public void handleAction(SocialNetworkPillAdapter.SocialNetwork2 socialNetwork) {
        this.selectedSource = socialNetwork;
        ProfileSectionController adapter = this.adapter;
        adapter.setPrefsEnabled(false);
        adapter.basicSection.collapse();
        adapter.setScanEnabled(false);
        // Showing the pills also turns off free-text search so that the query only
        // filters the source list.
        if (this.pillsRecyclerView.getVisibility() == View.GONE) {
            AnimationUtils.showView(this.pillsRecyclerView);
            this.adapter.setSearchEnabled(false);
        }
        // The Twitter pill sits at position 2, so the pill row scrolls there to bring it into
        // view.
        if (SocialNetworkPillAdapter.SocialNetwork2.TWITTER.equals(socialNetwork)) {
            this.pillsRecyclerView.scrollToPosition(2);
        }
        SocialNetworkPillAdapter pillsAdapter = this.pillsAdapter;
        pillsAdapter.selected = socialNetwork;
        pillsAdapter.notifyDataSetChanged();
        if (socialNetwork == null) {
            AnimationUtils.hideView(this.followAllView);
        }
        this.search(this.getQuery());
    }

    public final void showUsers(List<User> users, boolean paginated) {
        if (this.adapter != null) {
            if (this.selectedSource != null) {
                this.adapter.setScanEnabled(false);
                // The copy keeps the in-place filtering below from changing the cached per-source
                // list. shownUsers is this same list object, so after filtering it holds exactly
                // the users shown.
                LinkedList<User> filteredUsers = new LinkedList<>(users);
                this.shownUsers = filteredUsers;
                if (!TextUtils.isEmpty(this.getQuery())) {
                    // Words are split on single spaces and matched literally (Pattern.quote) and
                    // case-insensitively anywhere in the alias: the query "an sm" keeps "Joanna"
                    // and "Smith" and drops "Bob". Two spaces in a row give an empty word, which
                    // matches every alias and keeps everyone.
                    String[] words = this.getQuery().split(" ");
                    Iterator<User> iterator = filteredUsers.iterator();
                    // Keep a user when any word of the query matches the alias
                    nextUser:
                    while (iterator.hasNext()) {
                        User user = iterator.next();
                        for (String word : words) {
                            if (Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE).matcher(user.getAlias()).find()) {
                                continue nextUser;
                            }
                        }
                        iterator.remove();
                    }
                }
                // Nobody left after filtering, so the scan section is enabled.
                if (filteredUsers.isEmpty()) {
                    this.adapter.setScanEnabled(true);
                }
                boolean hasToFollow = false;
                // The follow-all bar appears only for three or more users. For example, 5 matches
                // set the text to "follow all 5 friends". Both buttons start hidden,
                // and only follow-all is re-shown, once any user can still be followed or
                // requested.
                if (filteredUsers.size() >= 3) {
                    this.followAllButton.setText(this.getString(R.string.follow_all_x_friends, Integer.valueOf(filteredUsers.size())));
                    this.unfollowAllButton.setText(this.getString(R.string.unfollow_all_x_friends, Integer.valueOf(filteredUsers.size())));
                    this.followAllButton.setVisibility(View.GONE);
                    this.unfollowAllButton.setVisibility(View.GONE);
                    // The loop stops at the first user who is neither followed nor already
                    // requested. The visibility check only decides whether that user counts as a
                    // follow or a request, and either one makes the follow-all button show.
                    for (User user : filteredUsers) {
                        UserVisibility visibility = FriendViewHolder.visibilityForUser(user);
                        UserRelationship pendingFollowRequests = user.getUserRelationship();
                        boolean followRequested = pendingFollowRequests != null ? pendingFollowRequests.getFollow_requested() : false;
                        boolean followedByMe = pendingFollowRequests != null ? pendingFollowRequests.getIs_followed_by_me() : false;
                        boolean canFollow;
                        boolean canRequest;
                        if (followRequested || followedByMe) {
                            canFollow = false;
                            canRequest = false;
                        } else if (visibility != null && !visibility.equals(UserVisibility.authorized)) {
                            canFollow = false;
                            canRequest = true;
                        } else {
                            canRequest = false;
                            canFollow = true;
                        }
                        if (canFollow || canRequest) {
                            hasToFollow = true;
                            break;
                        }
                    }
                    if (hasToFollow) {
                        this.followAllButton.setVisibility(View.VISIBLE);
                    }
                    // The bar is animated in only when it was fully gone, so repeated calls do not
                    // animate it again.
                    if (View.GONE == this.followAllView.getVisibility()) {
                        AnimationUtils.showView(this.followAllView);
                    }
                } else if (this.followAllView.getVisibility() == View.VISIBLE) {
                    AnimationUtils.hideView(this.followAllView);
                }
                // The rows are built from the filtered list, not from the input.
                users = filteredUsers;
            }
            ProfileSectionController controller = this.adapter;
            // Each user becomes a UserInfoWrapper row bound to the controller; an empty list is
            // still passed to updateItems together with the paginated flag.
            ArrayList<SearchUserAdapter.SearchUser> items = new ArrayList<>();
            if (!users.isEmpty()) {
                for (User user : users) {
                    items.add(new UserInfoWrapper(controller, user));
                }
            }
            controller.updateItems(items, paginated);
        }
    }

    /**
     * The follow-all bar: follows every shown friend not followed yet (a private profile gets a
     * follow request), or unfollows the followed ones; the bar then offers the other action.
     */
    public final void followAll(boolean follow) {
        // When offline, only a snackbar shows; no relationship or button changes.
        if (!NetworkUtils.isOnline()) {
            MessageHelper.showSnackbar(this.getActivity(), R.string.please_make_sure_you_are_online);
            return;
        }
        // Works on shownUsers, so only friends that pass the current query are affected; users
        // without a relationship record are skipped.
        for (User user : this.shownUsers) {
            UserRelationship relationship = user.getUserRelationship();
            if (relationship == null) {
                continue;
            }
            boolean followed = Boolean.TRUE.equals(relationship.getIs_followed_by_me());
            SendFriendActionWorker.FriendAction action;
            // Following skips users who are already followed or already requested; unfollowing
            // touches only followed users and leaves pending requests as they are.
            if (follow && !followed && !Boolean.TRUE.equals(relationship.getFollow_requested())) {
                if (UserVisibility.authorized.equals(FriendViewHolder.visibilityForUser(user))) {
                    relationship.setFollow_requested(true);
                    action = SendFriendActionWorker.FriendAction.REQUESTED;
                } else {
                    relationship.setIs_followed_by_me(true);
                    action = SendFriendActionWorker.FriendAction.FOLLOW;
                }
            } else if (!follow && followed) {
                relationship.setIs_followed_by_me(false);
                action = SendFriendActionWorker.FriendAction.UNFOLLOW;
            } else {
                continue;
            }
            // The relationship changes locally before the server action is queued. A failed local
            // save is swallowed, and the action is still queued for the worker with the user's id.
            try {
                relationship.update();
            } catch (Exception ignored) {
            }
            SendFriendActionWorker.enqueueFriendAction(user.getId(), action);
        }
        // After following, the bar offers unfollow-all, and after unfollowing it offers
        // follow-all, whatever each user's outcome was; notifyDataSetChanged then rebinds the rows
        // to the changed relationships.
        this.followAllButton.setVisibility(follow ? View.GONE : View.VISIBLE);
        this.unfollowAllButton.setVisibility(follow ? View.VISIBLE : View.GONE);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Online with a source: cached friends are filtered and shown; otherwise the list is cleared
     * and the source is fetched. Online without a source: a non-empty query starts a user-search
     * page, and an empty one brings back the rate and preference sections. Offline: cached friends
     * are still shown; otherwise a snackbar asks the user to go online.
     */
    public void search(String query) {
        this.searchQuery = query;
        if (NetworkUtils.isOnline()) {
            if (this.selectedSource != null) {
                this.resetLoadingState();
                List<User> list = this.getSourceUsers();
                if (list != null) {
                    this.showUsers(list, true);
                } else {
                    this.adapter.clearItems();
                    int ordinal = this.selectedSource.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                // Without a stored Twitter session the user authorizes first, and
                                // the outcome reaches TwitterConnectCallback; with a session the
                                // friends are fetched at once.
                                if (!TwitterSessionChecker.hasTwitterSession()) {
                                    this.socialLoginHelper = new TwitterAuthClient();
                                    this.socialLoginHelper.authorize(this.getActivity(), new TwitterConnectCallback(this));
                                } else {
                                    this.loadTwitterFriends();
                                }
                            }
                        } else {
                            this.startGoogleSignIn();
                        }
                    } else {
                        // Facebook always asks for user_friends. A known token is only refreshed;
                        // with no token, a full read-permission login also asks for
                        // ProfileUtils.permissions.
                        this.facebookLoginPending = true;
                        ArrayList<String> permissions = new ArrayList<>(Collections.singletonList("user_friends"));
                        if (this.facebookAccessToken != null) {
                            AccessToken.refreshCurrentAccessTokenAsync(new FacebookTokenCallback(this, permissions));
                        } else {
                            permissions.addAll(Arrays.asList(ProfileUtils.permissions));
                            LoginManager.getInstance().logInWithReadPermissions(this.getActivity(), permissions);
                        }
                    }
                }
            } else {
                this.adapter.clearItems();
                if (!TextUtils.isEmpty(query)) {
                    // searchOffset is not reset here; only onQueryTextChange starts the paging
                    // again from 0.
                    this.searchUsers(query);
                } else {
                    this.adapter.setRateEnabled(true);
                    this.adapter.setPrefsEnabled(true);
                }
            }
        } else {
            this.connectivityChecker.reset();
            if (this.selectedSource != null) {
                this.resetLoadingState();
                List<User> list = this.getSourceUsers();
                if (list != null) {
                    this.showUsers(list, true);
                    return;
                }
            }
            MessageHelper.showSnackbar(this.getActivity(), R.string.please_make_sure_you_are_online);
        }
    }

    /**
     * Counts one more request in flight and expands the loading section; each call needs a
     * matching finishRequest, or the section stays expanded.
     */
    public final void beginRequest() {
        if (++this.pendingRequests > 0) {
            this.adapter.webSection.expand();
        }
    }

    /**
     * Does nothing once the activity is gone or finishing. When l_2.isLoggedIn() is true, it
     * builds sign-in options that ask for read-only contacts, an ID token and a server auth code,
     * and starts the Google sign-in screen from the host activity with request code 9002;
     * otherwise it hands sign-in to GoogleSignInHelper2 with this fragment as listener.
     */
    public final void startGoogleSignIn() {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (l_2.isLoggedIn()) {
                GoogleSignInHelper2 signInHelper = GoogleSignInHelper2.getInstance();
                ComponentActivity hostActivity = this.getActivity();
                signInHelper.smartLockListener = this;
                GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                Scope contactsScope = new Scope("https://www.googleapis.com/auth/contacts.readonly");
                Scope[] extraScopes = new Scope[0];
                builder.requestScopes(contactsScope, extraScopes);
                builder.requestIdToken("<GOOGLE_WEB_CLIENT_ID>");
                builder.requestServerAuthCode("<GOOGLE_WEB_CLIENT_ID>");
                GoogleSignInOptions gso = builder.build();
                hostActivity.startActivityForResult(GoogleSignIn.getClient(hostActivity, gso).getSignInIntent(), 9002);
            } else {
                GoogleSignInHelper2.getInstance().signInWithGoogle(this.getActivity(), this);
            }
        }
    }

    /**
     * Clears any stored gmail_access_token, shows the Gmail auth failure toast, and drops the
     * source through handleAction(null), which reruns plain search with the current query.
     */
    @Override
    public void onEmpty() {
        if (!TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("gmail_access_token", ""))) {
            CoreApplication.instance.getPreferences().edit().putString("gmail_access_token", "").apply();
        }
        CoreApplication.showToast(this.getString(R.string.gmail_auth_fail));
        this.handleAction(null);
    }

    public final void searchUsers(String query) {
        if (!this.endReached && this.connectivityChecker.tryClaim()) {
            this.paginatedRecyclerView.disableOnScrollListener();
            this.beginRequest();
            WineSessionPresenter wineSessionPresenter = this.searchRequester;
            int offset = this.searchOffset;
            try {
                WebSocketSearchRequest requestMessage = new WebSocketSearchRequest();
                requestMessage.id = 1;
                (requestMessage.payload = new WebSocketSearchRequestPayload()).search = "@" + query;
                WebSocketSearchRequestPayload webSocketSearchRequestPayload = requestMessage.payload;
                webSocketSearchRequestPayload.limit = 20;
                webSocketSearchRequestPayload.offset = offset;
                wineSessionPresenter.session.send(requestMessage);
            } catch (Exception e) {
                // A send failure goes to the view's onError, which ends the counted request on the
                // UI thread.
                wineSessionPresenter.view.onError();
            }
        }
    }

    /**
     * Needs a selected source. Returns that source's cache, or null when the source has not been
     * loaded yet or its ordinal is past 2; search treats null as a reason to fetch.
     */
    public final List<User> getSourceUsers() {
        int ordinal = this.selectedSource.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    return null;
                }
                return this.twitterFriends;
            }
            return this.gmailFriends;
        }
        return this.facebookFriends;
    }

    /**
     * Needs an active Twitter session, which search checks before calling. It asks the backend for
     * the user's Twitter friends, passing the user id and the token and secret joined by "|". A
     * non-empty body goes to handleFriendsResult and an empty or null body shows the empty state;
     * an HTTP error is handled like a failure, which also shows an error toast.
     */
    public final void loadTwitterFriends() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        TwitterAuthToken authToken = session.getAuthToken();
        SessionManager.getInstance().getApi().getSocialFriends(SocialNetwork.twitter, String.valueOf(session.getUserId()), authToken.token + "|" + authToken.secret)
                .enqueue(new Callback<List<UserBackend>>() {
            @Override
            public void onFailure(Call<List<UserBackend>> call, Throwable t) {
                // Results that arrive after the activity is gone or finishing are dropped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    CoreApplication.showToast(R.string.error);
                    FindFriendsFragment2.showEmptyState(FindFriendsFragment2.this);
                }
            }

            @Override
            public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (response.isSuccessful()) {
                        List<UserBackend> list = response.body();
                        if (list != null && !list.isEmpty()) {
                            FindFriendsFragment2.handleFriendsResult(FindFriendsFragment2.this, list, true);
                        } else {
                            FindFriendsFragment2.showEmptyState(FindFriendsFragment2.this);
                        }
                    } else {
                        onFailure(call, null);
                    }
                }
            }
        });
    }

    /**
     * Hides the search, rate and preference sections before a source list or query results take
     * over the screen.
     */
    public final void resetLoadingState() {
        this.adapter.setSearchEnabled(false);
        this.adapter.setRateEnabled(false);
        this.adapter.setPrefsEnabled(false);
    }

    /**
     * True when the launching intent asks to open Facebook friends, Gmail contacts or Twitter
     * friends straight away; false once the activity is gone or finishing.
     */
    public final boolean hasLaunchExtra() {
        if (this.getActivity() != null && !this.getActivity().isFinishing() && this.getActivity().getIntent() != null) {
            if (this.getActivity().getIntent().getBooleanExtra("LAUNCH_FACEBOOK_FRIENDS", false)) {
                return true;
            }
            if (this.getActivity().getIntent().getBooleanExtra("LAUNCH_GMAIL_CONTACTS", false)) {
                return true;
            }
            if (this.getActivity().getIntent().getBooleanExtra("LAUNCH_TWITTER_FRIENDS", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches Facebook friends only when usePermissionFlow is set and the current token is
     * unexpired and carries user_friends; a stored facebook_user_id is also needed, or nothing is
     * sent. The response goes to UserListCallback. In every other case the source is dropped
     * through handleAction(null).
     */
    public void handleFacebookFriends(JSONObject otherUser, boolean usePermissionFlow) {
        String token = null;
        if (usePermissionFlow && AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()
                && AccessToken.getCurrentAccessToken().getPermissions() != null
                && AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends")) {
            String facebookUserId = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
            if (AccessToken.getCurrentAccessToken() != null) {
                token = AccessToken.getCurrentAccessToken().getToken();
            }
            if (!TextUtils.isEmpty(facebookUserId)) {
                this.goRestInterface.getSocialFriends(SocialNetwork.facebook, facebookUserId, token).enqueue(new UserListCallback(this));
            }
        } else {
            this.handleAction(null);
        }
    }

    @Override
    public String getSearchName() {
        SocialNetworkPillAdapter.SocialNetwork2 source = this.selectedSource;
        return source != null ? this.getString(source.labelRes) : "";
    }

    /**
     * Links the Google account for this email to the stored googleplus_user_id; nothing happens
     * when no id is stored.
     */
    @Override
    public void onPairResult(String email, String token) {
        String ownUserId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
        if (!TextUtils.isEmpty(ownUserId)) {
            new GoogleConnector().connectGoogle(ownUserId, email, new LoginCallback(this, email, 4));
        }
    }

    /**
     * Every result goes to GoogleSignInHelper2 first. A successful Facebook login result stops
     * here, and request code 140 goes to the Twitter client kept by search, if there is one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GoogleSignInHelper2.getInstance().onActivityResult(requestCode, resultCode, intent);
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras != null && extras.containsKey("com.facebook.LoginFragment:Result") && resultCode == Activity.RESULT_OK) {
                return;
            }
        }
        if (requestCode == 140) {
            TwitterAuthClient loginHelper = this.socialLoginHelper;
            if (loginHelper != null) {
                loginHelper.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Binds the views and the two bar buttons, sets up the pill and list adapters, chooses between
     * source pills and plain search, applies the launch extras, then starts the ranking and
     * featured-user requests and creates searchRequester.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_friends, container, false);
        this.followAllView = view.findViewById(R.id.follow_all);
        this.followAllButton = (TextView) view.findViewById(R.id.follow_all_button);
        this.unfollowAllButton = (TextView) view.findViewById(R.id.unfollow_all_button);
        this.pillsRecyclerView = (RecyclerView) view.findViewById(R.id.pills_recycler_view);
        this.paginatedRecyclerView = (PaginatedRecyclerView) view.findViewById(R.id.recycler_view);
        this.unfollowAllButton.setOnClickListener(v -> followAll(false));
        this.followAllButton.setOnClickListener(v -> followAll(true));
        SocialNetworkPillAdapter pillsAdapter = this.pillsAdapter = new SocialNetworkPillAdapter(this);
        this.pillsRecyclerView.setAdapter(pillsAdapter);
        ProfileSectionController controller = this.adapter = new ProfileSectionController(this.getActivity(), this);
        // The host activity becomes the scan section's provider when it implements
        // NoMatchesProvider; otherwise the cast fails, is logged, and the provider is left as it
        // was.
        try {
            NoMatchesAdapter.NoMatchesProvider matchProvider = (NoMatchesAdapter.NoMatchesProvider) this.getActivity();
            controller.scanSection.provider = matchProvider;
        } catch (Exception e) {
            Log.e("FindFriendsFragment", "Exception", e);
        }
        this.adapter.basicSection.provider = this;
        // Source pills are shown when a launch extra is present, a Facebook or Twitter account is
        // stored, or a Gmail token is stored. Otherwise plain search is enabled.
        if (!this.hasLaunchExtra()
                && CoreApplication.instance.getPreferences().getString("facebook_user_name", null) == null
                && CoreApplication.instance.getPreferences().getString("twitter_user_name", null) == null
                && !l_2.hasGmailToken()) {
            this.adapter.setSearchEnabled(true);
        } else {
            this.pillsRecyclerView.setVisibility(View.VISIBLE);
        }
        this.paginatedRecyclerView.setAdapter(this.adapter);
        // The next page of the user search (searchUsers skips it once the end is reached).
        this.paginatedRecyclerView.addOnLoadMoreListener(() -> {
            if (!TextUtils.isEmpty(this.getQuery())) {
                this.searchUsers(this.getQuery());
            }
        });
        // Each launch extra that is set selects its source in turn, so when several are set the
        // last one, in the order Facebook, Gmail, Twitter, stays selected.
        if (this.hasLaunchExtra()) {
            if (this.getActivity().getIntent().getBooleanExtra("LAUNCH_FACEBOOK_FRIENDS", false)) {
                this.handleAction(SocialNetworkPillAdapter.SocialNetwork2.FACEBOOK);
            }
            if (this.getActivity().getIntent().getBooleanExtra("LAUNCH_GMAIL_CONTACTS", false)) {
                this.handleAction(SocialNetworkPillAdapter.SocialNetwork2.GOOGLE);
            }
            if (this.getActivity().getIntent().getBooleanExtra("LAUNCH_TWITTER_FRIENDS", false)) {
                this.handleAction(SocialNetworkPillAdapter.SocialNetwork2.TWITTER);
            }
        }
        // Two counted requests start here: top users for the stored country code and featured
        // users, 10 from index 0 each. RankingsCallback ends its count on both success and
        // failure.
        this.beginRequest();
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        SessionManager.getInstance().getApi().topUsers(countryCode, 0, 10).enqueue(new RankingsCallback(this, countryCode));
        this.beginRequest();
        SessionManager.getInstance().getApi().getFeaturedUsers(0, 10).enqueue(new UserBackendLoadCallback(this));
        // Each callback posts its work to the UI thread, and only while the activity is alive.
        WineSessionPresenter.ViewContract viewContract = new WineSessionPresenter.ViewContract() {
            public void onError() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(() -> FindFriendsFragment2.finishRequest(FindFriendsFragment2.this));
                }
            }

            /** A page of the user search arrived: the list shows it on the UI thread (MatchesLoader 5). */
            @Override
            public void showMatches(List<com.soltator.jsonModels.BasicUser> users) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new app.background2.MatchesLoader(new SearchCallback(FindFriendsFragment2.this), users, 5));
                }
            }

            /** The search found nobody: an empty page, which ends the paging. */
            @Override
            public void showNoMatches() {
                showMatches(null);
            }
        };
        // searchRequester is tied to the view's lifecycle and is created last, after the launch
        // extras may already have run handleAction; while a source is selected, search does not
        // use it.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        this.searchRequester = new WineSessionPresenter(viewContract, lifecycleOwner);
        return view;
    }

    /**
     * Ignored until onCreateView has made the adapter. A new query restarts paging from offset 0.
     * A typed query hides the other sections. Clearing it brings back search unless
     * l_2.hasGmailToken() is true, and brings back rate and preferences when no source is picked.
     * Search runs only for a non-empty query or a picked source; an empty query with no source
     * just clears the list.
     */
    @Override
    public void onQueryTextChange(String query) {
        if (this.adapter == null) {
            return;
        }
        this.searchQuery = query;
        this.searchOffset = 0;
        this.endReached = false;
        if (!TextUtils.isEmpty(query)) {
            this.resetLoadingState();
        } else {
            if (!l_2.hasGmailToken()) {
                this.adapter.setSearchEnabled(true);
            }
            if (this.selectedSource == null) {
                this.adapter.setRateEnabled(true);
                this.adapter.setPrefsEnabled(true);
            }
        }
        this.adapter.setScanEnabled(false);
        if (this.selectedSource == null && TextUtils.isEmpty(query)) {
            this.adapter.clearItems();
        }
        if (!TextUtils.isEmpty(query) || this.selectedSource != null) {
            this.search(query);
        }
    }

    /**
     * Rebinds every row when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onNewSearch() {
    }
}
