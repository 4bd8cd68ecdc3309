/*
 * Runs one of several small jobs picked by an integer kind, so a single Runnable class can be
 * handed to executors, view post queues or the UI thread. A caller builds it with a target, an
 * argument and the kind. run() casts both objects to the types that kind expects and does the
 * work: loading shared preferences for PreferenceStore, an auto-login request for the splash
 * screen, applying a page of friend-search results, storing explore matches in a database
 * transaction, or clearing winery sponsorship rows. No state lives outside the three final fields,
 * and every effect lands on the target objects.
 */
package app.background2;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import crash.CrashReporter;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.ChipGroup;
import com.soltator.activities.TalleLiaActivity;
/* com.soltator.activities.PostUserStoryActivity (kind 2) exists nowhere:
import com.soltator.activities.PostUserStoryActivity;
*/
import com.soltator.activities.SplashActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WinerySponsorshipDao;
import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.viewModels.VintageDetailsViewModel;
import com.soltator.viewmodels.CapturePostPhotoViewModel;
import com.soltator.views.PicassoHelper;

import analytics.Analytics.AnalyticsEvent;
import app.click.FindFriendsFragment2;
import app.click.FindFriendsFragment2.SearchCallback;
import app.dispatch.ActionRunnable;
import app.dispatch.TaskRunner;
import app.explore.SuperCardType;
import app.feed.CartManager;
import app.feed.ImageFileHelper;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.jobs.UserSyncJob;
import app.listeners2.UnmatchedImageCallback;
import app.network2.SessionManager;
import app.wine.list.UserInfoWrapper2;
import adapters.PostingCallback;
import app.market.handlers.ExploreMatchesCallback;
import app.market.handlers.RetryVintageCallback;
/* market.bands.BandsFragment (kind 12) exists nowhere:
import market.bands.BandsFragment;
*/
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MatchesLoader implements Runnable {

    /**
     * Selects the branch in run(). Kinds 0 to 13 have their own cases, and any other value,
     * negative ones included, falls through to the default photo-saving job.
     */
    public final int taskId;
    /**
     * Both objects are cast in run() to whatever the chosen kind expects. A mismatch throws
     * ClassCastException when the task runs, not when it is built.
     */
    public final Object target;
    public final Object arg;

    /**
     * Arguments come in the order target, argument, kind, which differs from the order of the
     * fields.
     */
    public MatchesLoader(Object target, Object arg, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Runs the task selected by {@code taskId} with {@code target} and {@code arg}.
     */
    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Queued by PreferenceStore.initPrefs on its executor. Several of these tasks can
                // be queued before the first one runs, so the null check stops later ones from
                // replacing an instance that is already loaded.
                PreferenceStore store = (PreferenceStore) target;
                Context context = (Context) arg;
                if (store.prefs == null && context != null) {
                    store.prefs = context.getSharedPreferences(
                            "FirebasePerfSharedPrefs",
                            Context.MODE_PRIVATE);
                }
                break;
            case 1:
                TalleLiaActivity buyingActivity = (TalleLiaActivity) target;
                Integer position = (Integer) arg;
                // arg is unboxed here, so a null position throws NullPointerException.
                buyingActivity.availableVintagesList.smoothScrollToPosition(position);
                break;
            case 2:
                // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                /*
                PostUserStoryActivity storyActivity = (PostUserStoryActivity) target;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) arg;
                if (storyActivity.getBinding().captionText.getLineCount() > 2) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                */
                break;
            case 3:
                SplashActivity splashActivity = (SplashActivity) target;
                String email = (String) arg;
                try {
                    CrashReporter.getInstance().log(
                            "Identify unregistered logged out user and try to auto login");

                    // execute() runs the Retrofit call synchronously, so this kind must run off
                    // the main thread. It blocks until the server answers or an IOException is
                    // thrown.
                    Response response = SessionManager.getInstance().getApi()
                            .requestOAuthTokenLogin(
                                    "password",
                                    email,
                                    "",
                                    "YOUR_CLIENT_ID",
                                    "YOUR_CLIENT_SECRET")
                            .execute();
                    if (response.isSuccessful()) {
                        // The tokens are saved before the sync job is scheduled and before the
                        // success callback fires, so both see the new session.
                        SessionManager.saveOAuth((OAuth) response.body());
                        UserSyncJob.schedule(splashActivity, false);

                        splashActivity.analyticsTracker.trackEvent(
                                AnalyticsEvent.START_SCREEN_LOGIN_AUTOLOGIN,
                                "email",
                                email);

                        splashActivity.onAutoLoginSucceeded();
                    } else {
                        // Both failure paths clear the running flag first, so it is already false
                        // when onAutoLoginFailed runs.
                        splashActivity.isAutoLoginRunning = false;
                        splashActivity.onAutoLoginFailed();
                    }
                } catch (IOException e) {
                    Log.e("SplashActivity", "IOException");
                    splashActivity.isAutoLoginRunning = false;
                    splashActivity.onAutoLoginFailed();
                }
                break;
            case 4:
                UnmatchedPreviewActivity previewActivity = (UnmatchedPreviewActivity) target;
                Uri imageUri = (Uri) arg;
                RequestCreator request = Picasso.get().load(imageUri);
                request.transform(PicassoHelper.transformationCornerRadiusFive);
                // The image loads asynchronously. Picasso reports the outcome to the callback,
                // which is given the activity and the same Uri.
                request.into(previewActivity.userImage, new UnmatchedImageCallback(previewActivity, imageUri));
                break;
            case 5:
                SearchCallback searchCallback = (SearchCallback) target;
                List users = (List) arg;
                // Request bookkeeping is reset before the results are applied, whether or not the
                // page is empty.
                searchCallback.fragment.connectivityChecker.reset();
                FindFriendsFragment2.finishRequest(searchCallback.fragment);

                // This must be read before the offset is advanced below. A page at offset 0 is
                // passed as an initial load; every later page is passed with false.
                boolean isInitialLoad = searchCallback.fragment.searchOffset == 0;

                if (searchCallback.fragment.adapter != null) {
                    List items = new ArrayList();
                    // A null or empty page still calls updateItems, just with an empty list.
                    if (users != null && !users.isEmpty()) {
                        Iterator it = users.iterator();
                        while (it.hasNext()) {
                            items.add(new UserInfoWrapper2(
                                    searchCallback.fragment.adapter,
                                    (BasicUser) it.next()));
                        }
                    }
                    searchCallback.fragment.adapter.updateItems(items, isInitialLoad);
                }

                // An empty page ends paging. Scanning is enabled only when that empty page is also
                // the first one, meaning the search returned nothing at all.
                if (users == null || users.isEmpty()) {
                    searchCallback.fragment.endReached = true;
                    if (searchCallback.fragment.searchOffset == 0 && searchCallback.fragment.adapter != null) {
                        searchCallback.fragment.adapter.setScanEnabled(true);
                    }
                } else if (!users.isEmpty()) {
                    // Each non-empty page moves the offset by 20 whatever its real size, so the
                    // offset goes 0, then 20, then 40. The follow-up action is posted to the list
                    // view's queue, so it runs after this pass.
                    searchCallback.fragment.searchOffset += 20;
                    searchCallback.fragment.paginatedRecyclerView.post(new ActionRunnable(searchCallback, 15));
                }
                break;
            case 6:
                PriceUtils.ResponseCallback priceCallback = (PriceUtils.ResponseCallback) target;
                PriceAvailabilityResponse priceResponse = (PriceAvailabilityResponse) arg;
                priceCallback.onResponse(priceResponse);
                break;
            case 7:
                CartManager.AddressCallback addressCallback = (CartManager.AddressCallback) target;
                String addressError = (String) arg;
                addressCallback.onAddressError("fetch ship to failed", addressError);
                break;
            case 8:
                CartManager.CartCallback cartCallback = (CartManager.CartCallback) target;
                String cartError = (String) arg;
                cartCallback.onCartError("update cart failed", cartError);
                break;
            case 9:
                ExploreMatchesCallback exploreCallback = (ExploreMatchesCallback) target;
                ExploreResult exploreResult = (ExploreResult) arg;
                List list = new ArrayList();
                // The saves and reloads share one transaction. Each reload fetches the stored
                // entity by id, so the list holds database objects rather than the network models.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (MatchBackend match : exploreResult.matches) {
                        ImageUriResolver.saveVintageBackend(match.vintage, false);
                        list.add(DatabaseHelper.getVintageDao2().load(match.vintage.getId()));
                    }
                    // This is reached only if every match was saved. endTransaction in the finally
                    // block runs either way, and any exception still leaves run() afterward.
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }

                PriceUtils.collectVintages(exploreResult, true);

                // The database work runs on the current thread; only the finished list goes to the
                // UI thread, through TaskRunner kind 8.
                exploreCallback.activity.runOnUiThread(new TaskRunner(exploreCallback, list, 8));
                break;
            case 10:
                RetryVintageCallback retryCallback = (RetryVintageCallback) target;
                IxdaTixSubscriptionInfo subscriptionInfo = (IxdaTixSubscriptionInfo) arg;
                retryCallback.activity.progressBar.hide();
                // The progress bar is hidden in both cases. A null result closes the screen
                // instead of updating the subscription.
                if (subscriptionInfo != null) {
                    retryCallback.activity.subscriptionInfo = subscriptionInfo;
                    retryCallback.activity.adapter.updateSubscription(subscriptionInfo);
                } else {
                    retryCallback.activity.supportFinishAfterTransition();
                }
                break;
            case 11:
                PostingCallback postingCallback = (PostingCallback) target;
                Object[] results = (Object[]) arg;
                // An empty array changes nothing. Otherwise only the first element is inserted, as
                // a card at the top, and the list scrolls to it.
                if (results.length > 0) {
                    postingCallback.fragment.insertCard(0, SuperCardType.TAKE_OVER_EXPLORE, results[0]);
                    postingCallback.fragment.notifyItemInserted(0);
                    postingCallback.fragment.recyclerView.smoothScrollToPosition(0);
                }
                break;
            case 12:
                // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                /*
                BandsFragment.FilterHandler.ResultCallback resultCallback =
                        (BandsFragment.FilterHandler.ResultCallback) target;
                ChipGroup chipGroup = (ChipGroup) arg;
                // Failures while resetting the data source are swallowed so the chips below are
                // still updated.
                try {
                    BandsFragment bandsFragment = resultCallback.this$1.this$0;
                    bandsFragment.dataSource.reset();

                    resultCallback.this$1.this$0.dataSource.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
                BandsFragment.updateChips(resultCallback.this$1.this$0, chipGroup, true);
                */
                break;
            case 13:
                VintageDetailsViewModel viewModel = (VintageDetailsViewModel) target;
                Vintage vintage = (Vintage) arg;
                // The id is read before the guarded block, so this line is not covered by the
                // catches below.
                final long vintageId = vintage.getId();

                try {
                    // Each link of the chain is null-checked. A winery whose status equals 3
                    // triggers a sponsorship fetch. A winery with any other status, or a wine with
                    // no winery, leads to deleting the stored sponsorship rows for the wine's
                    // winery id. A missing wine makes building the delete query throw, and the
                    // inner catch swallows that.
                    if (vintage.getLocal_wine() != null &&
                            vintage.getLocal_wine().getLocal_winery() != null &&
                            Integer.valueOf(3).equals(vintage.getLocal_wine().getLocal_winery().getStatus())) {
                        viewModel.fetchWinerySponsorship(vintageId, vintage.getLocal_wine().getLocal_winery().getId());
                    } else {
                        try {
                            WinerySponsorshipDao sponsorshipDao =
                                    DatabaseHelper.getWinerySponsorshipDao2();
                            QueryBuilder queryBuilder = sponsorshipDao.queryBuilder();
                            WhereCondition condition = WinerySponsorshipDao.Properties.WineryId
                                    .eq(vintage.getLocal_wine().getWinery_id());
                            queryBuilder.where(condition, new WhereCondition[0]);
                            // Deletes the matching rows in a single statement without detaching
                            // the entities from the DAO's identity scope.
                            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                }
                // Every path through the block above reaches this line, because all Throwables are
                // caught. A thread waiting on the latch is therefore released even if the fetch or
                // the delete failed.
                viewModel.loadLatch.countDown();
                break;
            default:
                // Any kind not listed above ends up here. postValue may be called from a
                // background thread; a failed save posts nothing, so observers see no update.
                CapturePostPhotoViewModel photoViewModel = (CapturePostPhotoViewModel) target;
                Uri photoUri = (Uri) arg;
                try {
                    photoViewModel.getPhotoFile().postValue(ImageFileHelper.saveUriToCameraFile(photoUri));
                } catch (IOException e) {
                    /* ignore */
                }
                break;
        }
    }
}
