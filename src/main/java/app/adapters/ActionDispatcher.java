/*
 * Routes many unrelated UI callbacks through one listener object built from a target and a kind
 * code. Each interface method casts the shared target to the type it needs, so a dispatcher must
 * be built with a target that matches the callback it will receive. The kind field only picks a
 * branch inside onFailure and onSuccess. The callbacks cover several jobs: refreshing search
 * results after a follow change, passing a typed query to a wine list, recording a club price-tier
 * choice, building a user-search web socket request and opening the terms page. They also handle
 * an OCR failure, posting or editing a feed comment and bulk-following Facebook friends.
 */
package app.adapters;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import androidx.preference.Preference;

import com.google.android.gms.tasks.OnFailureListener;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseWineListActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.FacebookFriendsActivity;
import com.soltator.activities.ScanningWineListImageActivity2;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.elbevik.activities.IxdaTixPreviewActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment2;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;

import app.tallelia.FriendViewHolder;
import app.checkout2.IxdaTixHelper;
import app.feed.DelayedDispatcher;
import app.feed.EngagementCardHelper;
import app.feed.LoginGate;
import app.feed.MentionHelper;
import app.feed.MessageHelper;
import app.feed.OcrHelper;
import app.feed.ProfileUtils;
import app.friends.SearchUserAdapter;
import app.tracking.AnalyticsTracker;
import app.injection.ApiConfig;
import app.listeners2.CommentPostCallback;
import app.listeners2.CommentUpdateCallback;
import app.network2.SessionManager;

import okhttp3.HttpUrl;
import okhttp3.Request;
import settings.NetworkUtils;

import java.util.List;
import java.util.Objects;

import soltator.web.app.R;

/**
 * No method checks the target's type before casting, so a mismatched target fails with
 * ClassCastException when the callback fires.
 */
public final class ActionDispatcher implements OnFailureListener, DelayedDispatcher.StringCallback, LoginGate.LoginCallback, FriendViewHolder.FollowChangeListener, IxdaTixHelper.PriceSelectionListener, Preference.OnPreferenceClickListener {
    /**
     * In onFailure, kind 9 means a scanning activity and any other value an OCR callback; in
     * onSuccess, kind 7 means the comment feed and any other value the Facebook friends screen.
     */
    public final int kind;
    public final Object target;

    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The whole sectioned list is redrawn, not just the changed row, so every follow button
     * reflects the new state.
     */
    @Override
    public void onFollowChanged() {
        ((SearchUserAdapter) this.target).sectionHost.notifyDataSetChanged();
    }

    @Override
    public void deliver(String query) {
        BaseWineListActivity baseWineListActivity = (BaseWineListActivity) this.target;
        // A null target throws here on the calling thread, before anything is posted to the UI
        // thread.
        Objects.requireNonNull(baseWineListActivity);
        // The typed query reaches the list on the UI thread.
        baseWineListActivity.runOnUiThread(() -> baseWineListActivity.wineListFragment.onQueryTextChange(query));
    }

    // R8 merged Firebase datatransport internal code here (its event store recording events
    // dropped after the retry limit); no app code creates this kind: the library runs its own.
    /*
    @Override
    public Object apply(Object obj) {
        TasteProfileSearchFragment tasteProfileSearchFragment = (TasteProfileSearchFragment) this.target;
        Cursor cursor = (Cursor) obj;
        Objects.requireNonNull(tasteProfileSearchFragment);
        // Column 0 is read as the event id and column 1 as the transport name; every row is
        // recorded as dropped for hitting the retry limit.
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String string = cursor.getString(1);
            tasteProfileSearchFragment.recordDropped(i, DroppedEvent.Reason.MAX_RETRIES_REACHED, string);
        }
        return null;
    }
    */

    @Override
    public void onPriceSelected(int tierIndex) {
        // The target is cast to the concrete preview activity but used through its base type,
        // whose selectedTierIndex field holds the chosen tier.
        IxdaTixPreviewBaseActivity ixdaTixPreviewBaseActivity = (IxdaTixPreviewActivity) this.target;
        ixdaTixPreviewBaseActivity.selectedTierIndex = tierIndex;
        ixdaTixPreviewBaseActivity.updateTierSelection();
        // Analytics arguments alternate name and value; for example, tier 2 sends "Tier index"
        // paired with 2 alongside the club id.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", ixdaTixPreviewBaseActivity.clubId, "Type", "Signup", "Page", "Preview", "Action", "Price tier", "Tier index", tierIndex);
    }

    /**
     * The user search web socket request; target is the list of context user ids.
     */
    public Request createRequest() {
        List list = (List) this.target;
        String replaceFirst = (ApiConfig.getBaseUrl() + "/ws/users/search").replaceFirst("^ws", "http");
        HttpUrl.Builder urlBuilder = HttpUrl.parse(replaceFirst).newBuilder();
        // A null or empty id list adds no context parameter, giving a bare search URL.
        if (list != null && !list.isEmpty()) {
            // Ids are comma-joined, so [3, 7] becomes "3,7".
            urlBuilder.addQueryParameter("context_user_ids", TextUtils.join(",", list));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.build().toString().replaceFirst("^http", "ws"));
        // The token is read when the request is built, and a null currentOAuth throws
        // NullPointerException here.
        requestBuilder.addHeader("Authorization", "Bearer " + SessionManager.currentOAuth.getAccessToken());
        return requestBuilder.build();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsBaseFragment2 settingsBaseFragment2 = (SettingsBaseFragment2) this.target;
        Integer num = SettingsBaseFragment2.SHORT_NAME_MAX_LENGTH;
        Objects.requireNonNull(settingsBaseFragment2);
        // The current session country is appended, so each country gets its own terms page.
        settingsBaseFragment2.openUrl("https://www.winestore.example/terms?country=" + SessionManager.getCountry4());
        // Returning true tells the preference framework the click was handled.
        return true;
    }

    // R8 merged Firebase internal code here (a task continuation loading a value, Firebase
    // Performance's RemoteConfigManager taking a fetch result, and the Crashlytics / component
    // registry deferred holders being filled); no app code creates these kinds: the library runs
    // its own.
    /*
    @Override
    public PendingResult then(Object obj) {
        return ((AsyncLoader) this.target).load();
    }

    @Override
    public void onSuccess(Object obj) {
        RemoteConfigManager.a((RemoteConfigManager) this.target, (Boolean) obj);
    }

    @Override
    public void handle(ValueProvider provider) {
        // Kind 1 fills the crash component holder; every other kind fills the registry holder.
        switch (this.kind) {
            case 1:
                ComponentHolder componentHolder = (ComponentHolder) this.target;
                Objects.requireNonNull(componentHolder);
                // The loggable check result is not used.
                boolean isLoggable = Log.isLoggable("FirebaseCrashlytics", 3);
                componentHolder.component.set((CrashComponent) provider.get());
                return;
            default:
                ((RegistryHolder) this.target).registry.set((ListenerRegistry) provider.get());
                return;
        }
    }
    */

    @Override
    public void onFailure(@NonNull Exception exc) {
        // Kind 9 drops the exception and shows an empty result; any other kind forwards it
        // unchanged to the OCR callback target.
        switch (this.kind) {
            case 9:
                ScanningWineListImageActivity2 scanningWineListImageActivity2 = (ScanningWineListImageActivity2) this.target;
                scanningWineListImageActivity2.showResults(null);
                return;
            default:
                ((OcrHelper.OcrCallback) this.target).onFailure(exc);
                return;
        }
    }

    @Override
    public void onSuccess() {
        switch (this.kind) {
            case 7:
                // The input loses focus and the keyboard closes before any checks, so this happens
                // even when nothing is sent.
                CommentFeedActivity commentFeedActivity = (CommentFeedActivity) this.target;
                commentFeedActivity.commentInput.clearFocus();
                ProfileUtils.hideSoftKeyboard(commentFeedActivity, commentFeedActivity.commentInput);
                CommentBasic commentBasic = commentFeedActivity.pendingComment;
                // With no pendingComment the text is posted as a new comment; otherwise it
                // replaces the text of that pending comment.
                if (commentBasic == null) {
                    String text = commentFeedActivity.commentInput.getText().toString();
                    // Empty input sends nothing and shows no message.
                    if (!TextUtils.isEmpty(text)) {
                        if (NetworkUtils.isOnline()) {
                            // The comment event is tracked once the device is online, before the
                            // request is queued, so it counts attempts rather than confirmed
                            // posts.
                            commentFeedActivity.analyticsTracker.track(Analytics.AnalyticsEvent.HOME_ACTIVATIONS_COMMENTS);
                            ActivityItemBase activityItemBase = commentFeedActivity.activityItem;
                            // Only comments on a review activity can set the first-comment
                            // property.
                            if (activityItemBase != null && activityItemBase.verb == ActivityVerb.reviewed) {
                                AnalyticsTracker analyticsTracker = commentFeedActivity.analyticsTracker;
                                String userIdString = Long.toString(CoreApplication.getUserId());
                                String deviceInfo = ProfileUtils.deviceInfo;
                                if (!userIdString.equals(CoreApplication.getUserId())) {
                                    // The key joins the user id with the resource text, so each
                                    // user on the device has a separate flag.
                                    String preferenceKey = CoreApplication.getUserId() + commentFeedActivity.getString(R.string.has_commented_first_review);
                                    // A missing key defaults to true, so the property is set the
                                    // first time and then the stored false blocks it.
                                    if (CoreApplication.instance.getPreferences().getBoolean(preferenceKey, true)) {
                                        analyticsTracker.setProperty(commentFeedActivity.getString(R.string.has_commented_first_review), Boolean.TRUE);
                                        CoreApplication.instance.getPreferences().edit().putBoolean(preferenceKey, false).apply();
                                    }
                                }
                            }
                            // Mentions are encoded before sending, and CommentPostCallback
                            // receives the activity to handle the reply.
                            SessionManager.getInstance().getApi().postActivityComment(commentFeedActivity.activityId, MentionHelper.getInstance().encodeMentions(text)).enqueue(new CommentPostCallback(commentFeedActivity));
                        } else {
                            MessageHelper.showSnackbar(commentFeedActivity, R.string.not_online_message);
                        }
                    }
                } else {
                    long commentId = commentBasic.id;
                    String editedText = commentFeedActivity.commentInput.getText().toString();
                    if (!TextUtils.isEmpty(editedText)) {
                        if (NetworkUtils.isOnline()) {
                            // Edits use activityItem.id rather than activityId, so activityItem
                            // must be non-null here.
                            SessionManager.getInstance().getApi().editActivityComment(commentFeedActivity.activityItem.id, commentId, MentionHelper.getInstance().encodeMentions(editedText)).enqueue(new CommentUpdateCallback(commentFeedActivity));
                        } else {
                            MessageHelper.showSnackbar(commentFeedActivity, R.string.not_online_message);
                        }
                    }
                }
                return;
            default:
                FacebookFriendsActivity facebookFriendsActivity = (FacebookFriendsActivity) this.target;
                Objects.requireNonNull(facebookFriendsActivity);
                // Offline, a toast says so and no friend actions are sent.
                if (!NetworkUtils.isOnline()) {
                    Toast.makeText(CoreApplication.instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each friend is handled on its own, so a failure in one stops the remaining ones.
                for (UserBackend userBackend : facebookFriendsActivity.friends) {
                    UsersFbFriends usersFbFriendsWithStatus = ProfileUtils.toUsersFbFriendsWithStatus(userBackend, null, null);
                    // Friends already followed are skipped entirely.
                    if (!usersFbFriendsWithStatus.getIs_following()) {
                        // friends with a pending or ignored request are left alone
                        if (!RequestStatusType.pending.equals(usersFbFriendsWithStatus.getRequest_status()) && !RequestStatusType.ignored.equals(usersFbFriendsWithStatus.getRequest_status())) {
                            // NONE stays the action when the visibility is neither authorized nor
                            // all.
                            SendFriendActionWorker.FriendAction friendAction = SendFriendActionWorker.FriendAction.NONE;
                            // Authorized visibility only sends a follow request: the status
                            // becomes pending and the backend relationship is flagged as
                            // requested.
                            if (UserVisibility.authorized.equals(usersFbFriendsWithStatus.getVisibility())) {
                                usersFbFriendsWithStatus.setRequest_status(RequestStatusType.pending);
                                friendAction = SendFriendActionWorker.FriendAction.REQUESTED;
                                userBackend.relationship.setFollow_requested(true);
                            } else if (UserVisibility.all.equals(usersFbFriendsWithStatus.getVisibility())) {
                                // The contains check keeps followedIds free of duplicates across
                                // repeated runs.
                                if (!facebookFriendsActivity.followedIds.contains(usersFbFriendsWithStatus.getFriend_soltatorId())) {
                                    facebookFriendsActivity.followedIds.add(usersFbFriendsWithStatus.getFriend_soltatorId());
                                }
                                usersFbFriendsWithStatus.setIs_following(Boolean.TRUE);
                                friendAction = SendFriendActionWorker.FriendAction.FOLLOWING;
                                // Both relationship flags are updated together, so the friend
                                // shows as followed with no open request.
                                userBackend.relationship.setIs_followed_by_me(true);
                                userBackend.relationship.setFollow_requested(false);
                            }
                            // Every friend that passed the checks is queued, even when the action
                            // is still NONE.
                            SendFriendActionWorker.enqueueFriendAction(usersFbFriendsWithStatus.getFriend_soltatorId(), friendAction);
                        }
                    }
                }
                return;
        }
    }
}
