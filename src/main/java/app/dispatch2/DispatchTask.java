package app.dispatch2;

import retrofit2.Response;

import locator.ServiceLocator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.LaunchActivity;
import com.soltator.activities.PromosLandingActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.BubblesGameTextureView;
import com.soltator.views.KenBurnsButton;
import com.soltator.views.R;
import com.soltator.views.StardustTextureView;
import com.soltator.views.SoltatorSwipeRefreshLayout;
import com.soltator.workers.DownloadUserWineDataWorker;
import com.soltator.settings.SettingsBaseFragment2;

import app.click.UserProfileFragment;
import app.click.WineSearchFragment;

import app.feed.OnboardingHelper;
import app.feed.ProfileUtils;

import app.listeners2.GooglePayAddressCallback;
import com.soltator.activities.MainActivity;
import app.listeners2.SearchPageChangeListener;

import app.wine.list.MyWinesPagerAdapter;
import app.solbenor.ToggleCountAdapter;
import app.search.SearchResultsAdapter;
import app.model2.ResponseHolder2;
import app.model2.TextHolder2;
import app.network2.SessionManager;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.injection.ConfigProvider;
import app.vintage.ui.CacheReset;
import app.vintage.ui.SignalTypeManager;

import analytics.Analytics;

import market.MarketFragment;
import market.bands.SuperCardAdapter;
import adapters.ElbeVikAdapter;



import androidx.core.content.ContextCompat;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;

import storage.DbHolder;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One Runnable that runs one of many unrelated actions, chosen by kind; target is cast to the type
 * that kind expects, so a mismatched pair fails with a ClassCastException when run.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target and kind must be paired by the caller, since nothing here checks that target has
     * the type the chosen branch casts it to.
     */
    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind outside 0 to 20 falls through to the default branch, which treats target as a
        // StardustTextureView.
        int kind = this.kind;
        int enabled = 1;
        Response response = null;
        int tabIndex = 0;
        switch (kind) {
            case 0: {
                // R8 merged Room internal code here (the invalidation tracker marks every table for a new sync); no app code creates this kind: the library runs its own.
                /*
                // The buffer lock is taken before the handler lock, so other code that takes both
                // must use the same order or risk deadlock.
                BoolBuffer buffer = (BoolBuffer) target;
                synchronized (buffer) {
                    buffer.initialized = false;
                    BoolBuffer.AuthHandler handler = buffer.tableTracker;
                    synchronized (handler) {
                        // Every trigger state is cleared and needsSync set together under the
                        // handler lock, so a reader holding that lock sees either the old states
                        // or the cleared states plus the sync flag.
                        Arrays.fill(handler.triggerStates, false);
                        handler.needsSync = true;
                    }
                }
                return;
                */
                return;
            }
            case 1: {
                ((DbHolder) target).queryCallback.onQuery("END TRANSACTION", Collections.emptyList());
                return;
            }
            case 2: {
                // R8 merged Firebase Messaging internal code here (the proxy notification delegation is set up once); no app code creates this kind: the library runs its own.
                /*
                Context context = ((FirebaseMessaging) target).context;
                // Falls back to the given context when there is no application context, so the
                // preference read below still has a context.
                Context appContext = context.getApplicationContext();
                // The whole branch is skipped once proxy_notification_initialized is true in the
                // messaging preferences, so this work runs at most until that flag is set.
                if (!(appContext == null ? context : appContext)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)) {
                    boolean delegationEnabled;
                    try {
                        Context packageContext = context.getApplicationContext();
                        PackageManager packageManager = packageContext.getPackageManager();
                        if (packageManager != null) {
                            // Flag 128 is PackageManager.GET_META_DATA; without it metaData would
                            // be null and the manifest setting would never be seen.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageContext.getPackageName(),
                                    128);
                            if (applicationInfo != null) {
                                Bundle metaData = applicationInfo.metaData;
                                if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                                } else {
                                    // Delegation defaults to enabled whenever the manifest has no
                                    // such key, and likewise below when the package manager,
                                    // application info or package name lookup is missing.
                                    delegationEnabled = true;
                                }
                            } else {
                                delegationEnabled = true;
                            }
                        } else {
                            delegationEnabled = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        delegationEnabled = true;
                    }
                    // Notification delegation is only available from API 29 on
                    if ((Build.VERSION.SDK_INT < 29 ? 0 : enabled) == 0) {
                        // The completed task is created and not kept, so below API 29 this branch
                        // has no effect.
                        com.google.android.gms.tasks.Tasks.forResult(null);
                    } else {
                        com.google.android.gms.tasks.TaskCompletionSource slot = new com.google.android.gms.tasks.TaskCompletionSource<>();
                        // The completion source is not returned or stored, so any result set on it
                        // is not observed here.
                        new runnables.TokenFetcher(context, delegationEnabled, slot).run();
                    }
                }
                return;
                */
                return;
            }
            case 3: {
                LaunchActivity activity = (LaunchActivity) target;
                // firstLaunch is read into a local that is never used.
                AtomicBoolean firstLaunch = LaunchActivity.firstLaunch;
                Objects.requireNonNull(activity);
                try {
                    Blurry.Composer builder = Blurry.with(activity);
                    int glassColor = ContextCompat.getColor(activity, soltator.web.app.R.color.glass_bright_70);
                    builder.color(glassColor);
                    // Radius 20 and sampling 4 set the blur strength and downscale factor for the
                    // glass overlay on blurredRoot.
                    builder.radius(20);
                    builder.sampling(4);
                    builder.animate();
                    builder.onto(activity.blurredRoot);
                } catch (Exception e) {
                } catch (Error e) {
                    crash.CrashReporter.getInstance().recordError(e);
                }
                return;
            }
            case 4: {
                GooglePayAddressCallback callback = (GooglePayAddressCallback) target;
                CoreApplication.showToast(callback.activity.getString(R.string.error));
                callback.activity.onError();
                return;
            }
            case 5: {
                CreateNewAccountActivity activity = (CreateNewAccountActivity) target;
                // Only validate an address that has not been checked yet
                if (!activity.pendingEmail.equals(activity.pendingExtra)) {
                    activity.analytics.track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_REQUEST_SENT, "email", activity.pendingEmail);
                    String email = activity.pendingEmail;
                    try {
                        // This is a blocking call, so this kind must run off the main thread; the
                        // UI updates below are posted with runOnUiThread for that reason.
                        response = SessionManager.getInstance().getApi().getIsValidEmail(email).execute();
                    } catch (Exception e) {
                        // Any failure leaves response null and registration still starts; only a
                        // timeout is recorded as its own event.
                        if (e instanceof SocketTimeoutException) {
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_TIMEOUT);
                        }
                    }
                    if (response != null && response.isSuccessful()) {
                        Object body = response.body();
                        if (body != null) {
                            EmailValidityCheckModel model = (EmailValidityCheckModel) body;
                            Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.EMAIL_VALIDATION_RESPONSE_RECEIVED;
                            // Recorded only when a non-empty successful body arrived, so a failed
                            // or empty reply lets the same address be checked again.
                            activity.pendingExtra = activity.pendingEmail;
                            // A suggestion, warning or error each only update the UI and do not
                            // start registration; the user must act before going on.
                            if (model.suggestionModel != null) {
                                activity.runOnUiThread(new app.fragment.error.PostAdapterUpdate(activity, model, 5));
                                activity.analytics.track(event, "status", "suggestion");
                            } else if (model.warning != null) {
                                activity.runOnUiThread(new app.fragment.error.WarningPoster(activity, model, 3));
                                activity.analytics.track(event, "status", "warning");
                            } else if (model.error != null) {
                                activity.runOnUiThread(new handlers.ActivityResultHandler(activity, model, 3));
                                activity.analytics.track(event, "status", "error");
                            } else if (model.valid) {
                                activity.startAccountRegistration();
                                activity.analytics.track(event, "status", "valid");
                            } else {
                                // A reply with none of the fields and valid false still starts
                                // registration, but is not tracked with a status.
                                activity.startAccountRegistration();
                            }
                            // Runs after every branch that had a response body, including
                            // suggestion, warning and error.
                            // The next button, turned off while the address was checked, is on again.
                            activity.runOnUiThread(() -> activity.nextMenuItem.setEnabled(true));
                            return;
                        }
                    }
                    activity.startAccountRegistration();
                } else {
                    activity.startAccountRegistration();
                }
                return;
            }
            case 6: {
                ((ExploreResultsActivity) target).adapter.notifyDataSetChanged();
                return;
            }
            case 7: {
                ((ExploreResultsActivity) target).adapter.notifyDataSetChanged();
                return;
            }
            case 8: {
                ((MainActivity) target).binding.appBarLayout.setExpanded(true, true);
                return;
            }
            case 9: {
                View view = (View) target;
                int landingId = PromosLandingActivity.landingId;
                // A view in GONE stays hidden.
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 10: {
                SearchWineActivity activity = (SearchWineActivity) target;
                // The page listener is added only for the general search, which is also the only
                // case that shows tabs.
                if (activity.merchant == null) {
                    activity.pager.addOnPageChangeListener(new SearchPageChangeListener(activity));
                }
                MyWinesPagerAdapter pagerAdapter = activity.pagerAdapter = new MyWinesPagerAdapter(activity.getSupportFragmentManager(), activity, activity.merchant);
                activity.pager.setAdapter(pagerAdapter);
                // Keeps two pages on each side alive so switching tabs does not rebuild their
                // fragments.
                activity.pager.setOffscreenPageLimit(2);
                // 0 is VISIBLE and 8 is GONE: the tab row is hidden when a merchant is set.
                activity.tabLayout.setVisibility(activity.merchant == null ? View.VISIBLE : View.GONE);
                activity.tabLayout.setupWithViewPager(activity.pager);
                // Custom tab views must be set after setupWithViewPager, which recreates the tabs
                // from the adapter titles.
                for (; tabIndex < activity.tabLayout.getTabCount(); tabIndex++) {
                    TabLayout.Tab tab = activity.tabLayout.getTabAt(tabIndex);
                    if (tab != null) {
                        tab.setCustomView(soltator.web.app.R.layout.search_tab);
                    }
                }
                return;
            }
            case 11: {
                ToggleCountAdapter adapter = (ToggleCountAdapter) target;
                try {
                    // Refresh failures are ignored so a failed count update does not crash the
                    // caller.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                return;
            }
            case 12: {
                // No app code creates this kind and the member it names exists nowhere: the lines stay as they were.
                /*
                VintageDetailsActivity constants = (VintageDetailsActivity) target;
                constants.applySelection(constants.selection);
                */
                return;
            }
            case 13: {
                // No app code creates this kind and the member it names exists nowhere: the lines stay as they were.
                /*
                ((WineListResultActivity.ListCallback) target).activity.actionButton.performClick();
                */
                return;
            }
            case 14: {
                UserProfileFragment fragment = (UserProfileFragment) target;
                Objects.requireNonNull(fragment);
                Analytics analytics = Analytics.getInstance();
                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION;
                // Pairs of key and value passed to the event: type, completed items count and
                // action.
                Serializable[] serializables = new Serializable[6];
                serializables[0] = "Type";
                OnboardingHelper.OnboardingStyle style = fragment.onboardingType;
                // A missing onboarding style is sent as an empty type label.
                serializables[1] = style != null ? style.label : "";
                serializables[2] = "Completed items";
                serializables[3] = OnboardingHelper.countCompleted(style);
                serializables[4] = "Action";
                serializables[5] = "Expand";
                analytics.track(event, serializables);
                return;
            }
            case 15: {
                SearchResultsAdapter resultsAdapter;
                SearchResultsAdapter adapter = resultsAdapter = ((WineSearchFragment) target).adapter;
                synchronized (resultsAdapter) {
                    adapter.loadingAdapter.setLoading(false);
                }
                return;
            }
            case 16: {
                MarketFragment fragment = (MarketFragment) target;
                ElbeVikAdapter adapter = fragment.adapter;
                // All section state is reset under the adapter lock so a background load that also
                // locks the adapter does not see a half-cleared list.
                synchronized (adapter) {
                    adapter.topBandSection.fetching = false;
                    adapter.shopTitleSection.loaded = false;
                    adapter.supercardSection.loading = false;
                    adapter.pendingCampaigns.clear();
                    // These static caches in SuperCardAdapter are shared, so clearing them affects
                    // every adapter that reads them.
                    SuperCardAdapter.countryManager = null;
                    ((HashMap) SuperCardAdapter.reviewByCard).clear();
                    ((HashMap) SuperCardAdapter.cardsByType).clear();
                    // The count is taken before clearCards so the removal notice covers every item
                    // that was shown.
                    int itemCount = adapter.getItemCount();
                    adapter.clearCards();
                    adapter.notifyItemRangeRemoved(0, itemCount);
                    adapter.cardOrder = adapter.buildCardOrder(adapter.startCard);
                    // Drop pending background work and start over with a fresh executor
                    adapter.backgroundExecutor.clear();
                    adapter.backgroundExecutor = new executor.SerialExecutor();
                    adapter.addLoadingCard();
                }
                // Runs outside the lock so the new load does not hold the adapter while fetching.
                fragment.loadMerchandizingContent();
                SoltatorSwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setInRefreshState(true);
                }
                return;
            }
            case 17: {
                // No app code creates this kind and the member it names exists nowhere: the lines stay as they were.
                /*
                UserPreferenceActivity activity = (UserPreferenceActivity) target;
                activity.loadPreferences();
                activity.updateViews();
                */
                return;
            }
            case 18: {
                Context context = (Context) target;
                AnalyticsTracker tracker = ServiceLocator.get(context, AnalyticsProvider.class).getAnalytics();
                try {
                    // Chain of blocking calls: create an unregistered user, log in with an empty
                    // password, hide the profile, then store the session; this kind must run off
                    // the main thread.
                    Response unregisteredResponse = SessionManager.getInstance().getApi().createUnregisteredUser(new HashMap<>()).execute();
                    if (unregisteredResponse.isSuccessful()) {
                        UserBackend user = (UserBackend) unregisteredResponse.body();
                        // user is used without a null check, so a successful reply with no body
                        // throws here.
                        if (SessionManager.loginWithPassword(user.email, "").isSuccessful()) {
                            JsonObject object = new JsonObject();
                            object.addProperty("visibility", "none");
                            // The new profile is set to visibility none on the server before it is
                            // saved locally.
                            Response updateResponse = SessionManager.getInstance().getApi().updateUserSettings(user.getId(), object).execute();
                            // When this update fails a failure event is posted, like the create
                            // and login failures.
                            if (updateResponse.isSuccessful()) {
                                UserBackend savedUser = (UserBackend) updateResponse.body();
                                ProfileUtils.logUserRegistrationStats(savedUser);
                                SessionManager.saveUserProfile(savedUser);
                                Response rolesResponse = SessionManager.getInstance().getApi().getUserRoles(CoreApplication.getUserId()).execute();
                                // A failed roles request is skipped and does not stop the session
                                // setup.
                                if (rolesResponse.isSuccessful()) {
                                    SettingsBaseFragment2.saveUserRoles((List) rolesResponse.body());
                                }
                                long longValue = savedUser.getId();
                                savedUser.setVisibility(UserVisibility.none);
                                CoreApplication.instance.getPreferences().edit().putLong("userId", longValue).apply();
                                CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", false).apply();
                                // The key includes the user id, so each new user gets its own
                                // first My Wines flag.
                                CoreApplication.instance.getPreferences().edit().putBoolean("new_user_my_wines" + longValue, true).apply();
                                CoreApplication.instance.getPreferences().edit().putBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", true).apply();
                                CacheReset.refreshMarketSettings();
                                DownloadUserWineDataWorker.enqueueDownload();
                                ServiceLocator.get(context.getApplicationContext(), ConfigProvider.class).getConfig().addJobInBackground(new app.jobs.UserSyncJob());
                                SignalTypeManager.getInstance().loadSignalTypes();
                                tracker.identifyUser(savedUser.getId());
                                tracker.setUserId(String.valueOf(savedUser.getId()));
                                tracker.setUserType(Analytics.UserType.UNREGISTERED);
                                EventBus.getDefault().post(new TextHolder2(null));
                                MyApplication.instance.updateUserSession();
                                CoreApplication.instance.trackEventWithoutValue(analytics.AnalyticsEvent.REGISTRATION);
                                OnboardingHelper.enabled = true;
                            } else {
                                EventBus.getDefault().post(new ResponseHolder2(updateResponse));
                            }
                        } else {
                            EventBus.getDefault().post(new ResponseHolder2(unregisteredResponse));
                        }
                    } else {
                        EventBus.getDefault().post(new ResponseHolder2(unregisteredResponse));
                    }
                } catch (IOException e) {
                    // A network error is posted as a holder with no response, which listeners can
                    // tell apart from a failed reply.
                    EventBus.getDefault().post(new ResponseHolder2(null));
                }
                return;
            }
            case 19: {
                ((BubblesGameTextureView) target).cycleColor();
                return;
            }
            case 20: {
                ((KenBurnsButton) target).invalidate();
                return;
            }
            default: {
                StardustTextureView.renderFrame((StardustTextureView) target);
                return;
            }
        }
    }
}
