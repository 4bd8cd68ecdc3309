package scheduling;

import android.app.Activity;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import bindings.DecimalReviewBinding;
import bindings.DecimalReviewButtonsBinding;
// import com.stripe.android.stripe3ds2.views.ChallengeZoneWebView;
// import com.stripe.android.stripe3ds2.views.ThreeDS2WebViewClient;
import com.soltator.activities.BaseWineListActivity;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.settings.SettingsBaseFragment2;
import com.soltator.views.PaginatedRecyclerView;
import com.soltator.workers.SendFriendActionWorker;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.checkout.listeners.AddressFinderCallback;
import app.checkout2.LocationSettingsChecker;

import app.click.FindFriendsFragment2;
import app.click.UserProfileFragment;
import app.click.WineSearchFragment;

import app.cytato.AdventureRepository;

// import app.feed.FeedRequest;
// import app.feed.PriceRequest;

import app.followers.FollowersItemAdapter;

import app.support2.ActivityConsumer;
import app.support2.CaseFormLauncher;

import caseform.CaseClient;
import caseform.CaseSession;

// import dependency.LazyDependency;
import javax.inject.Provider;

// import holder.ReferenceHolder;


// import listing.ListingRequest;

import app.network2.SessionManager;

// import payload.Payload;

import pending.PendingValue;
import pending.PendingValueImpl;

// import prices.PriceRequestHandler;

// import results.ReportingCallback;
// import results.ResultReporter;

// import services.ProvidedService;

// import com.soltator.workers.FriendAction;

// import store.EventStore;
// import store.StoreOperation;

import support.CaseFormConfig;

// import sync.SyncGuard;

import app.tallelia.FriendViewHolder;
import app.wine.list.UserPagingAdapter;
import app.wine.list.MentionUserAdapter;
import app.feed.LoginGate;

import soltator.database.DatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One adapter for many callback interfaces; each method casts target to the type it needs, so only
 * the method matching the target's type is valid to call.
 */
public final class DelegatingListener implements MentionUserAdapter.Callback,
    OnFailureListener,
    SwipeRefreshLayout.OnRefreshListener,
    ChipGroup.OnCheckedChangeListener, PaginatedRecyclerView.OnLoadMoreListener, AdventureRepository.UserAdventuresListener,
    LoginGate.LoginCallback, FriendViewHolder.FollowChangeListener, CaseFormLauncher.CaseDataCallback,
    Preference.OnPreferenceClickListener {
    public final Object target;
    public final int kind;

    /**
     * kind is stored but never read here; target decides the behavior.
     */
    public DelegatingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFollowChanged() {
        RecyclerView.Adapter adapter = (UserPagingAdapter) this.target;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        BaseWineListActivity activity = (BaseWineListActivity) this.target;
        activity.wineListFragment.refreshList();
    }

    // R8 merged a price request callback here (PriceRequestHandler, in no file of the tree); no app code creates this kind.
    /*
    @Override
    public void onPriceAvailability(PriceAvailabilityResponse response) {
        PriceRequestHandler handler = (PriceRequestHandler) this.target;
        // A null response becomes an empty map, so later lookups never see null.
        handler.owner.vintagePrices = response != null ? response.vintages : new HashMap<>();
        handler.owner.onPricesUpdated();
    }
    */

    // R8 merged datatransport internal code here (SQLiteEventStore dropped-event cleanup); no app code uses it: the library runs its own.
    /*
    /**
     * Runs on the given database: clears dropped-event rows and stamps the upload time from the
     * store's clock; always returns null.
     *
    @Override
    public Object apply(Object o) {
        EventStore store = (EventStore) this.target;
        SQLiteDatabase database = (SQLiteDatabase) o;
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                .execute();
        return null;
    }
    */

    @Override
    public void onCaseFields(Map<String, String> map) {
        Activity activity = (Activity) this.target;
        // The number 17 is passed as given to BoundCallback.
        // One day in seconds, 86400, passed to the case form config.
        long toSeconds = TimeUnit.DAYS.toSeconds(1L);
        CaseFormConfig config = new CaseFormConfig("https://support.cellarapp.example/support", "New_App_Form_Case",
                null, toSeconds, false, map, null, null, null);
        CaseClient client = CaseClient.from(activity);
        client.config = config;
        // drop any open session before opening a new one
        CaseSession session = client.session;
        if (session != null) {
            session.close();
            client.session = null;
        }
        // A fresh client lookup opens the new session after any old one is closed above.
        PendingValue<CaseSession> pending = CaseClient.from(activity).openSession();
        ActivityConsumer consumer = new ActivityConsumer(activity, 0);
        ((PendingValueImpl) pending).addCallback(consumer);
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        DecimalReviewFragment fragment = (DecimalReviewFragment) this.target;
        // Ignored while the fragment is detached, since its binding may be unusable then.
        if (fragment.isAdded()) {
            // keep the two chip groups showing the same selection
            if (!fragment.linkedSelection) {
                // Without linking, the group in the header is forced to match the included group's
                // selection.
                if (fragment.binding.stickyDecimalReviewButtons.chipGroup.getCheckedChipId()
                        != fragment.binding.reviewActions.decimalReviewButtons.chipGroup.getCheckedChipId()) {
                    DecimalReviewBinding binding = fragment.binding;
                    binding.stickyDecimalReviewButtons.chipGroup
                            .check(binding.reviewActions.decimalReviewButtons.chipGroup.getCheckedChipId());
                }
            } else if (-1 == chipGroup.getCheckedChipId()
                    && fragment.binding.reviewActions.decimalReviewButtons.chipGroup.getCheckedChipId() != -1) {
                fragment.binding.reviewActions.decimalReviewButtons.chipGroup.check(-1);
            } else if (fragment.binding.stickyDecimalReviewButtons.flavorsChip.getId() == chipGroup.getCheckedChipId()
                    && fragment.binding.reviewActions.decimalReviewButtons.chipGroup.getCheckedChipId()
                    != fragment.binding.reviewActions.decimalReviewButtons.flavorsChip.getId()) {
                // Mirrors the first chip's selection into the included group only when it differs,
                // to avoid repeat change events.
                DecimalReviewButtonsBinding content = fragment.binding.reviewActions.decimalReviewButtons;
                content.chipGroup.check(content.flavorsChip.getId());
            } else if (fragment.binding.stickyDecimalReviewButtons.mentionsChip.getId() == chipGroup.getCheckedChipId()
                    && fragment.binding.reviewActions.decimalReviewButtons.chipGroup.getCheckedChipId()
                    != fragment.binding.reviewActions.decimalReviewButtons.mentionsChip.getId()) {
                // Same mirroring for the second chip.
                DecimalReviewButtonsBinding content = fragment.binding.reviewActions.decimalReviewButtons;
                content.chipGroup.check(content.mentionsChip.getId());
            }
        }
    }

    public void onFetched(List list) {
        UserProfileFragment fragment = (UserProfileFragment) this.target;
        fragment.updateAdventureLists(AdventureRepository.getInstance().filterVisible(list),
                AdventureRepository.getInstance().sortAdventures(list));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsBaseFragment2 fragment = (SettingsBaseFragment2) this.target;
        fragment.openUrl("https://www.cellarapp.example/ranking?country=" + SessionManager.getCountryCode());
        // true marks the click as handled.
        return true;
    }

    public void onSelection(String event, String value) {
        ((WineSearchFragment) this.target).host.logEvent(event, value);
    }

    // R8 merged Firebase internal code here (LazyDependency handler, a scheduled timeout cancelled on completion); no app code uses it: the library runs its own.
    /*
    @Override
    public void handle(Provider provider) {
        ((ReferenceHolder) this.target).reference.set((ProvidedService) provider.get());
    }

    @Override
    public void onComplete(Task task) {
        ((ScheduledFuture) this.target).cancel(false);
    }
    */

    @Override
    public void onFailure(Exception exception) {
        LocationSettingsChecker checker = (LocationSettingsChecker) this.target;
        // Other failures are ignored; a resolvable one opens its resolution in the activity with
        // request code 1.
        if (exception instanceof ResolvableApiException) {
            try {
                ResolvableApiException failure = (ResolvableApiException) exception;
                AddressFinderActivity activity = ((AddressFinderCallback) checker.host).activity;
                failure.startResolutionForResult(activity, 1);
            } catch (IntentSender.SendIntentException ignored) {
                // the resolution could not be started; nothing else to do
            }
        }
    }

    @Override
    public void onLoadMore() {
        FindFriendsFragment2 fragment = (FindFriendsFragment2) this.target;
        // A non-empty search text pages the search (searchUsers skips it once the end is reached).
        if (!TextUtils.isEmpty(fragment.getQuery())) {
            fragment.searchUsers(fragment.getQuery());
        }
    }

    @Override
    public void onSuccess() {
        FollowersItemAdapter adapter = (FollowersItemAdapter) this.target;
        UsersFbFriends friend = adapter.user;
        // Sets the following flag to its current value, so it does not change.
        friend.setIs_following(friend.getIs_following());
        adapter.user.setFollower_request_status(Boolean.FALSE);
        SendFriendActionWorker.enqueueFriendAction(adapter.user.getFriend_soltatorId(), SendFriendActionWorker.FriendAction.ALLOW);
        adapter.user.setScreen(2);
        // Saved only after all field updates so the stored row holds the final state before the
        // list refreshes.
        DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(adapter.user);
        adapter.listener.onRefreshComplete();
    }

    // R8 merged gms tasks, datatransport and Stripe 3DS2 internal code here (task forwarding, a result reporter, a critical section, the challenge web view submit); no app code uses it: the libraries run their own.
    /*
    @Override
    public Object then(Task task) {
        TaskCompletionSource deferred = (TaskCompletionSource) this.target;
        // Forwards the task's outcome; a failed task must carry an exception, else requireNonNull
        // throws.
        if (task.isSuccessful()) {
            deferred.setResult(task.getResult());
        } else {
            Exception exception = task.getException();
            Objects.requireNonNull(exception);
            deferred.setException(exception);
        }
        return null;
    }

    @Override
    public void onSuccess(Object o) {
        ResultReporter.Callback callback = (ResultReporter.Callback) this.target;
        // A null payload throws before anything is reported; otherwise the report gets null.
        Objects.requireNonNull((Payload) o);
        ((ReportingCallback) callback).report(null);
    }

    @Override
    public Object provideData() {
        return ((StoreOperation) this.target).perform();
    }

    @Override
    public void onHtmlSubmit(String s) {
        ChallengeZoneWebView.a((ChallengeZoneWebView) this.target, s);
    }
    */
}
