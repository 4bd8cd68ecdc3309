/*
 * Runs one of several background actions, picked by the integer kind, and casts its three untyped
 * arguments in run() to fit that kind. Kind 2 reads a census config from a Firebase snapshot and
 * gathers the user's country, orders, cart, cellar, wishlist, scan and review counts and
 * registration time. From these it picks at most one survey segment and asks the census survey
 * manager to schedule it. Kind 3 turns a finished Google sign-in task into an OAuth token and
 * posts the outcome to the helper's main handler. Kind 4 caches a vintage's first review in an
 * explore adapter, and any other kind syncs winery reviews and then releases a view-model latch;
 * kinds 0 and 1 return at once.
 */
package com.soltator.tasks;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.models.CensusConfig;
import com.soltator.models.CensusSegment;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.viewModels.VintageDetailsViewModel;

import app.explore.TrackingEvent;
import app.feed.AppConfigManager;
import app.feed.CartManager;
import app.feed.CensusSurveyManager;
import app.feed.GoogleSignInHelper2;
import app.feed.ThreadedTaskHandler;
import app.dispatch.ActionRunnable;
import app.dispatch2.ActionRunnable2;
import app.jobs.WineryReviewsSyncJob;
import app.perf.PerfLogger;
import com.google.firebase.database.DataSnapshot;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.ApiException;

import adapters.ExploreResultsAdapter;



import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.Join;

import soltator.database.DatabaseHelper;

public final class DispatchJob implements Runnable {
    // Selects which action run() performs.
    public final int type;
    /**
     * First argument, whose runtime type depends on the kind: the survey handler for kind 2, the
     * sign-in helper for kind 3, the explore adapter for kind 4 and the vintage details view model
     * for the default kind.
     */
    public final Object value;
    /**
     * Second argument, by kind: the config snapshot, the sign-in Task, the vintage, or the details
     * vintage.
     */
    public final Object value2;
    /**
     * Third argument, by kind: the tracking event, the signed-in account, the review list, or the
     * wine.
     */
    public final Object value3;

    /**
     * Stores the arguments as given and checks nothing, so an argument of the wrong type for the
     * chosen kind fails only when run() casts it, with ClassCastException.
     */
    public DispatchJob(Object value, Object value2, Object value3, int type) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The kind number alone decides how value, value2 and value3 are cast, and every branch
        // ends with a return, so no case falls through into the next.
        switch (this.type) {
            case 0:
                // R8 merged Firebase Performance internal code here (the gauge manager logs gauge metadata); no app code creates this kind: the library runs its own.
                /*
                GaugeManager.a((GaugeManager) this.value, (String) this.value2, (ResponseCallback) this.value3);
                return;
                */
                return;
            case 1:
                // R8 merged Firebase Performance internal code here (a gauge message is sent); no app code creates this kind: the library runs its own.
                /*
                ViewModelHelper viewModelHelper = (ViewModelHelper) this.value;
                MessageCallback messageCallback = (MessageCallback) this.value2;
                ResponseCallback callback = (ResponseCallback) this.value3;
                PerfLogger perfLogger = ViewModelHelper.LOGGER;
                Objects.requireNonNull(viewModelHelper);
                ConfigMessage.Builder newBuilder = ConfigMessage.newBuilder();
                newBuilder.ensureMutable();
                ConfigMessage.setMessageCallback(newBuilder.message, messageCallback);
                viewModelHelper.send(newBuilder, callback);
                return;
                */
                return;
            case 2:
                // Kind 2: value is a handler whose parent is the census survey manager, value2 is
                // the Firebase snapshot and value3 is the event that triggered the check.
                ThreadedTaskHandler threadedTaskHandler = (ThreadedTaskHandler) this.value;
                DataSnapshot record = (DataSnapshot) this.value2;
                TrackingEvent trackingEvent = (TrackingEvent) this.value3;
                CensusSurveyManager censusSurveyManager = threadedTaskHandler.parent;
                // Converts the snapshot into a CensusConfig through the shared app config manager.
                CensusConfig config = AppConfigManager.getInstance().fromRecord(record, CensusConfig.class);
                // This check comes before the config check, so a handler with no parent throws
                // NullPointerException even when the config would have been null.
                Objects.requireNonNull(censusSurveyManager);
                // With no config, the job ends without scheduling any survey.
                if (config == null) {
                    return;
                }
                // Every event except app launch sets this flag, and each scheduleSurvey call below
                // receives it.
                boolean notAppLaunch = !TrackingEvent.APP_LAUNCH.equals(trackingEvent);
                SharedPreferences preferences = CoreApplication.instance.getPreferences();
                // The country is null when the preference was never saved, and that null is the
                // key each countries.get(country) call below receives.
                String country = preferences.getString("pref_key_country", null);
                // The purchase order count stays null when no local user row matches the current
                // id, and the segments treat that case differently: buyers need a positive count,
                // while shoppers accept null or zero.
                User user = DatabaseHelper.getUserDao2().load(CoreApplication.getUserId());
                Integer purchase_order_count = user != null ? user.getPurchase_order_count() : null;
                int cartCount = CartManager.getCartCount();
                // Element 1 of the stats array is used as the cellar count.
                int cellarCount = UserVintageQueries.getCellarAndCountStats()[1];
                long countWishlistedVintages = UserVintageQueries.countWishlistedVintages();
                // Counts the current user's vintages that are joined to a label scan with a
                // non-null id; the advanced-users and scanners tests use this count as the scan
                // count.
                QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                Join joinedQuery = queryBuilder.join(UserVintageDao.Properties.Local_label_id, LabelScan.class);
                joinedQuery.where(LabelScanDao.Properties.Id.isNotNull(), new WhereCondition[0]);
                queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
                long count = queryBuilder.count();
                int countReviewedUserVintages = UserVintageQueries.countReviewedUserVintages();
                // The registration time is in epoch milliseconds and is 0 when it was never
                // stored; the isExpired checks below are judged against it.
                long registrationDate = CoreApplication.instance.getPreferences().getLong("prefs_registration_date", 0L);
                // Event-specific segments are tried first, in a fixed order. An event that matches
                // but whose segment fails its checks does not stop the job: it falls through to
                // the general segments below.
                if (TrackingEvent.CLUB_ABANDONED.equals(trackingEvent)) {
                    CensusSegment clubAbandoned = config.club_abandoned;
                    // Club abandoned needs isNotExpired to hold for the stored WINE_CLUB_LANDED
                    // time, no WINE_CLUB_SUBSCRIBED flag, and a valid country segment.
                    if (clubAbandoned != null && clubAbandoned.enabled && censusSurveyManager.isNotExpired(CoreApplication.instance.getPreferences().getLong("WINE_CLUB_LANDED", 0L)) && !CoreApplication.instance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false) && censusSurveyManager.hasValidSegment(config.club_abandoned.countries)) {
                        censusSurveyManager.scheduleSurvey(config.club_abandoned.countries.get(country), "club_abandoned", notAppLaunch);
                        return;
                    }
                }
                if (TrackingEvent.CLUB_PREVIEW_ABANDONED.equals(trackingEvent)) {
                    CensusSegment clubPreviewAbandoned = config.club_preview_abandoned;
                    if (clubPreviewAbandoned != null && clubPreviewAbandoned.enabled && censusSurveyManager.isNotExpired(CoreApplication.instance.getPreferences().getLong("WINE_CLUB_LANDED", 0L)) && !CoreApplication.instance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false) && censusSurveyManager.hasValidSegment(config.club_preview_abandoned.countries)) {
                        censusSurveyManager.scheduleSurvey(config.club_preview_abandoned.countries.get(country), "club_preview_abandoned", notAppLaunch);
                        return;
                    }
                }
                // The subscribed segments need the WINE_CLUB_SUBSCRIBED flag set, the reverse of
                // the abandoned checks, and they ignore the landing time.
                if (TrackingEvent.CLUB_SUBSCRIBED.equals(trackingEvent)) {
                    CensusSegment clubSubscribed = config.club_subscribed;
                    if (clubSubscribed != null && clubSubscribed.enabled && CoreApplication.instance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false) && censusSurveyManager.hasValidSegment(config.club_subscribed.countries)) {
                        censusSurveyManager.scheduleSurvey(config.club_subscribed.countries.get(country), "club_subscribed", notAppLaunch);
                        return;
                    }
                }
                if (TrackingEvent.CLUB_PREVIEW_SUBSCRIBED.equals(trackingEvent)) {
                    CensusSegment clubPreviewSubscribed = config.club_preview_subscribed;
                    if (clubPreviewSubscribed != null && clubPreviewSubscribed.enabled && CoreApplication.instance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false) && censusSurveyManager.hasValidSegment(config.club_preview_subscribed.countries)) {
                        censusSurveyManager.scheduleSurvey(config.club_preview_subscribed.countries.get(country), "club_preview_subscribed", notAppLaunch);
                        return;
                    }
                }
                // The buying-options and buy-button segments also need the market to be enabled
                // for the app.
                if (TrackingEvent.ALL_BUYING_OPTIONS_VIEWERS.equals(trackingEvent)) {
                    CensusSegment buyingOptionsViewers = config.all_buying_options_viewers;
                    if (buyingOptionsViewers != null && buyingOptionsViewers.enabled && CoreApplication.instance.isMarketEnabled() && censusSurveyManager.hasValidSegment(config.all_buying_options_viewers.countries)) {
                        censusSurveyManager.scheduleSurvey(config.all_buying_options_viewers.countries.get(country), "all_buying_options_viewers", notAppLaunch);
                        return;
                    }
                }
                if (TrackingEvent.WINE_PAGE_WITH_BUY_BUTTON_VIEWERS.equals(trackingEvent)) {
                    CensusSegment buyButtonViewers = config.wine_page_with_buy_button_viewers;
                    if (buyButtonViewers != null && buyButtonViewers.enabled && CoreApplication.instance.isMarketEnabled() && censusSurveyManager.hasValidSegment(config.wine_page_with_buy_button_viewers.countries)) {
                        censusSurveyManager.scheduleSurvey(config.wine_page_with_buy_button_viewers.countries.get(country), "wine_page_with_buy_button_viewers", notAppLaunch);
                        return;
                    }
                }
                // The general segments run in priority order: buyers, shoppers, advanced users,
                // cellar users, wishlisters, raters, scanners and newbies. The first one whose
                // checks pass is scheduled, and that ends the job.
                CensusSegment buyers = config.buyers;
                // Buyers need at least one purchase order and isExpired(registrationDate) to hold.
                if (buyers != null && buyers.enabled && purchase_order_count != null && purchase_order_count.intValue() > 0 && censusSurveyManager.isExpired(registrationDate) && censusSurveyManager.hasValidSegment(config.buyers.countries)) {
                    censusSurveyManager.scheduleSurvey(config.buyers.countries.get(country), "buyers", notAppLaunch);
                    return;
                }
                CensusSegment shoppers = config.shoppers;
                // Shoppers need a non-empty cart and no purchase orders, meaning a null or 0
                // count. A user with 1 order and 2 cart items therefore fails here even when the
                // buyers segment is disabled.
                if (shoppers != null && shoppers.enabled && cartCount > 0 && censusSurveyManager.isExpired(registrationDate) && (purchase_order_count == null || purchase_order_count.intValue() == 0) && censusSurveyManager.hasValidSegment(config.shoppers.countries)) {
                    censusSurveyManager.scheduleSurvey(config.shoppers.countries.get(country), "shoppers", notAppLaunch);
                    return;
                }
                CensusSegment advancedUsers = config.advanced_users;
                // This test is written as a negation, so the advanced_users call at the end is
                // reached only when the cellar, wishlist, scan and review counts all exceed 5. For
                // example, 6 of each qualifies, but 5 cellar entries do not, and any failure drops
                // into the narrower segments.
                if (advancedUsers == null || !advancedUsers.enabled || cellarCount <= 5 || countWishlistedVintages <= 5 || count <= 5 || countReviewedUserVintages <= 5 || !censusSurveyManager.isExpired(registrationDate) || !censusSurveyManager.hasValidSegment(config.advanced_users.countries)) {
                    CensusSegment cellarUsers = config.cellar_users;
                    // Cellar users need only more than 5 cellar entries, plus the registration and
                    // country checks.
                    if (cellarUsers != null && cellarUsers.enabled && cellarCount > 5 && censusSurveyManager.isExpired(registrationDate) && censusSurveyManager.hasValidSegment(config.cellar_users.countries)) {
                        censusSurveyManager.scheduleSurvey(config.cellar_users.countries.get(country), "cellar_users", notAppLaunch);
                        return;
                    }
                    CensusSegment wishlisters = config.wishlisters;
                    // Like the advanced-users test, this is a negation: the wishlisters call is
                    // reached only with more than 5 wishlisted vintages.
                    if (wishlisters == null || !wishlisters.enabled || countWishlistedVintages <= 5 || !censusSurveyManager.isExpired(registrationDate) || !censusSurveyManager.hasValidSegment(config.wishlisters.countries)) {
                        CensusSegment raters = config.raters;
                        // The raters call is reached only with more than 5 reviewed vintages.
                        if (raters == null || !raters.enabled || countReviewedUserVintages <= 5 || !censusSurveyManager.isExpired(registrationDate) || !censusSurveyManager.hasValidSegment(config.raters.countries)) {
                            CensusSegment scanners = config.scanners;
                            // Scanners need more than 5 scanned vintages and no reviews at all, so
                            // a user with 6 scans and 1 review is skipped.
                            if (scanners == null || !scanners.enabled || count <= 5 || countReviewedUserVintages != 0 || !censusSurveyManager.isExpired(registrationDate) || !censusSurveyManager.hasValidSegment(config.scanners.countries)) {
                                CensusSegment newbies = config.newbies;
                                if (newbies != null && newbies.enabled) {
                                    // A newbie registered more than 3 days ago (259,200,000 ms)
                                    // and is not yet isExpired. With registrationDate 0 (never
                                    // stored), the elapsed time is the whole span since the epoch,
                                    // so the first test always passes.
                                    boolean isNewbie = System.currentTimeMillis() - registrationDate > TimeUnit.DAYS.toMillis(3L) && !censusSurveyManager.isExpired(registrationDate);
                                    if (isNewbie && censusSurveyManager.hasValidSegment(config.newbies.countries)) {
                                        censusSurveyManager.scheduleSurvey(config.newbies.countries.get(country), "newbies", notAppLaunch);
                                        return;
                                    }
                                    // A failed newbies test, or an absent or disabled newbies
                                    // segment, ends the job with no survey.
                                    return;
                                }
                                return;
                            }
                            censusSurveyManager.scheduleSurvey(config.scanners.countries.get(country), "scanners", notAppLaunch);
                            return;
                        }
                        censusSurveyManager.scheduleSurvey(config.raters.countries.get(country), "raters", notAppLaunch);
                        return;
                    }
                    censusSurveyManager.scheduleSurvey(config.wishlisters.countries.get(country), "wishlisters", notAppLaunch);
                    return;
                }
                censusSurveyManager.scheduleSurvey(config.advanced_users.countries.get(country), "advanced_users", notAppLaunch);
                return;
            case 3:
                // Kind 3: value is the sign-in helper, value2 is the sign-in Task and value3 is
                // the account forwarded with the token on success.
                GoogleSignInHelper2 googleSignInHelper2 = (GoogleSignInHelper2) this.value;
                Task task = (Task) this.value2;
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) this.value3;
                GoogleSignInHelper2 googleSignInHelper22 = GoogleSignInHelper2.instance;
                Objects.requireNonNull(googleSignInHelper2);
                try {
                    // getResult throws ApiException when sign-in failed; that exception, and any
                    // error fetching the token, lands in the catch below.
                    GoogleSignInAccount signedInAccount = (GoogleSignInAccount) ((Task<?>) task).getResult(ApiException.class);
                    // Requests a token for the profile scope. GoogleAuthUtil.getToken blocks and
                    // must not run on the main thread, which is why this happens in the job.
                    String token = GoogleAuthUtil.getToken(CoreApplication.instance, signedInAccount.getAccount(), "oauth2:profile");
                    // An empty or null token is treated as a failure, the same as an exception:
                    // action 20 is posted on the helper's main handler.
                    if (TextUtils.isEmpty(token)) {
                        googleSignInHelper2.mainHandler.post(new ActionRunnable(googleSignInHelper2, 20));
                    } else {
                        // On success, action 2 is posted with the token and the account from
                        // value3, not the account read from the task.
                        googleSignInHelper2.mainHandler.post(new ActionRunnable2(googleSignInHelper2, token, googleSignInAccount, 2));
                    }
                    return;
                } catch (Exception e) {
                    Log.e("w0", "Exception", e);
                    googleSignInHelper2.mainHandler.post(new ActionRunnable(googleSignInHelper2, 20));
                    return;
                }
            case 4:
                // Kind 4: value2 is the vintage whose first review, taken from the list in value3,
                // is cached under the vintage's id.
                ExploreResultsAdapter exploreResultsAdapter = (ExploreResultsAdapter) this.value;
                Vintage vintage = (Vintage) this.value2;
                List reviews = (List) this.value3;
                long id = vintage.getId();
                // Only element 0 is used, and an empty list throws IndexOutOfBoundsException, so
                // the list must hold at least one review.
                ReviewBackend reviewBackend = (ReviewBackend) reviews.get(0);
                exploreResultsAdapter.reviewCache.put(id, reviewBackend);
                // Redraws the whole list, so any row for this vintage can show the cached review.
                exploreResultsAdapter.notifyDataSetChanged();
                return;
            default:
                // Default kind: value is the details view model, value2 the vintage and value3 its
                // wine. Their vintage, winery and wine ids feed a winery reviews sync that runs
                // inline on this thread.
                VintageDetailsViewModel vintageDetailsViewModel = (VintageDetailsViewModel) this.value;
                Vintage detailsVintage = (Vintage) this.value2;
                Wine wine = (Wine) this.value3;
                Objects.requireNonNull(vintageDetailsViewModel);
                long vintageId = detailsVintage.getId();
                long wineId = wine.getId();
                long winery_id = wine.getWinery_id();
                // Errors are logged rather than rethrown, so the latch is counted down whether the
                // sync succeeds or fails; otherwise anything waiting on loadLatch would never be
                // released.
                try {
                    new WineryReviewsSyncJob(vintageId, winery_id, wineId).onRun();
                } catch (Throwable throwable) {
                    Log.e("VintageDetailsViewModel", "Throwable", throwable);
                }
                vintageDetailsViewModel.loadLatch.countDown();
                return;
        }
    }
}
