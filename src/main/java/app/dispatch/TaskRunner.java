package app.dispatch;

import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.takeover.WinePromoFragment;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.IxdaTixPayment;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.views.SpannableTextView;

import app.feed.GoogleSignInHelper2;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;


import app.network2.SessionManager;
import app.market.handlers.StyleBrowserActivity2;
import app.market.handlers.ExploreMatchesCallback;
import app.market.binders.WineBandSection;
import app.wine.list.PerfectBottleAdapter;

import com.google.android.gms.auth.GoogleAuthUtil;
import kotlin.jvm.internal.Intrinsics;
/* popup.OverlayPopup (default kind) exists nowhere:
import popup.OverlayPopup;
*/
import com.google.android.gms.common.api.ApiException;
import app.dispatch2.ActionRunnable2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
/* toplist.TopListBandItemRenderer (kind 1) exists nowhere:
import toplist.TopListBandItemRenderer;
*/

/**
 * One Runnable that dispatches on taskType; target and payload are cast to the types each case
 * expects, so a mismatched pair fails with ClassCastException when run, not when built.
 */
public final class TaskRunner implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    public TaskRunner(final Object target, final Object payload, final int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
        // Posts a delayed task to the main looper; on API 28+ the handler comes from
        // ProfileInstallerInitializer.b_2 instead of a plain Handler.
        case 0:
            // R8 merged androidx.profileinstaller internal code here (the profile installer schedules its delayed write); no app code creates this kind: the library runs its own.
            /*
            final ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.target;
            final Context context = (Context) this.payload;
            Objects.requireNonNull(initializer);
            Handler handler;
            if (Build.VERSION.SDK_INT >= 28) {
                handler = ProfileInstallerInitializer.b_2.a(Looper.getMainLooper());
            }
            else {
                handler = new Handler(Looper.getMainLooper());
            }
            // Math.max(1000, 1) is always 1000, so the jitter is 0..999 ms and the total delay is
            // 5000..5999 ms.
            final int delay = new Random().nextInt(Math.max(1000, 1));
            handler.postDelayed(new ContextTaskRunner(context, 0), delay + 5000);
            break;
            */
            break;
        case 1:
            // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
            /*
            final TopListBandItemRenderer renderer = (TopListBandItemRenderer) this.target;
            final TaskCompletionSource resultSlot = (TaskCompletionSource) this.payload;
            Objects.requireNonNull(renderer);
            // Any exception from rendering goes to the task instead of the Handler thread, so
            // waiters on resultSlot always get either a bitmap or an error.
            try {
                final Bitmap bitmap = renderer.createBitmap();
                resultSlot.setResult(bitmap);
            }
            catch (Exception renderError) {
                resultSlot.setException(renderError);
            }
            */
            break;
        case 2:
            final SearchWineActivity searchActivity = (SearchWineActivity) this.target;
            final PopupWindow popupWindow = (PopupWindow) this.payload;
            final int[] location = new int[2];
            // The popup is placed from the switcher's on-screen position, so the switcher must
            // already be laid out or location stays at 0,0.
            searchActivity.basicSwitcher.getLocationOnScreen(location);
            final ImageView anchor = searchActivity.basicSwitcher;
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, location[1] - anchor.getHeight());
            break;
        case 3:
            // No app code creates this kind and the wine page has no such view model list: the lines stay as they were.
            /*
            final VintageDetailsActivity activityScreen = (VintageDetailsActivity) this.target;
            final List viewModels = (List) this.payload;
            Objects.requireNonNull(activityScreen);
            // A failure while updating the list is dropped so that onViewModelsUpdated still runs
            // afterwards.
            try {
                activityScreen.viewModelsList.setItems(viewModels);
                activityScreen.viewModelsList.refresh();
                activityScreen.showViewModels(activityScreen.viewModelsList);
            }
            catch (Exception updateError) {
            }
            activityScreen.onViewModelsUpdated();
            */
            break;
        case 4:
            final AddressFinderActivity addressFinder = (AddressFinderActivity) this.target;
            final Map addressInfo = (Map) this.payload;
            addressFinder.logAddressSelection(addressInfo, true);
            break;
        case 5:
            final IxdaTixOrderSummaryActivity orderSummary = (IxdaTixOrderSummaryActivity) this.target;
            final PaymentMethodCreateParams params = (PaymentMethodCreateParams) this.payload;
            final IxdaTixPayment ixdaTixPayment = orderSummary.ixdaTixPayment;
            // Without a pending ixdaTixPayment there is no client secret, so the payment
            // confirmation is skipped entirely.
            if (ixdaTixPayment != null) {
                orderSummary.stripeHelper.confirmSetup(params, ixdaTixPayment.clientSecret);
            }
            break;
        case 6:
            // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
            /*
            final Fragment promoFragment = (WinePromoFragment) this.target;
            final SpannableTextView promoText = (SpannableTextView) this.payload;
            Objects.requireNonNull(promoFragment);
            // This case performs a blocking network call via execute(), so it must run off the
            // main thread; UI work is posted back with runOnUiThread.
            final String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
            final String stateCode = Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), promoFragment.getResources());
            // An empty or unset country means no request is made and the promo text is left
            // untouched.
            if (!TextUtils.isEmpty(country)) {
                try {
                    final Response response = SessionManager.getInstance().getApi().getCountryManager(country, country, stateCode).execute();
                    if (response != null && response.isSuccessful()) {
                        final CountryManager countryManager = (CountryManager) response.body();
                        if (countryManager != null) {
                            final User user = countryManager.user;
                            // isAdded() guards getActivity(), which is null once the fragment has
                            // been detached while the request was in flight.
                            if (user != null && user.getAlias() != null && promoFragment.isAdded()) {
                                promoFragment.getActivity().runOnUiThread(new androidx.emoji2.text.e_2(promoFragment, promoText, countryManager, 3));
                            }
                        }
                    }
                }
                catch (IOException requestError) {
                }
            }
            */
            break;
        case 7:
            final GoogleSignInHelper2 signInHelper = (GoogleSignInHelper2) this.target;
            final Task signInTask = (Task) this.payload;
            final GoogleSignInHelper2 instance = GoogleSignInHelper2.instance;
            Objects.requireNonNull(signInHelper);
            try {
                // getResult rethrows a ServiceException failure of the task; it and any token
                // error land in the catch below.
                final GoogleSignInAccount account = (GoogleSignInAccount) ((Task<?>) signInTask).getResult(ApiException.class);
                final String token = GoogleAuthUtil.getToken(CoreApplication.instance, account.getAccount(), "oauth2:profile");
                // An empty token and an exception both post a failure callback to the main
                // handler, but through different runnables.
                if (TextUtils.isEmpty(token)) {
                    signInHelper.mainHandler.post(new ActionRunnable(signInHelper, 20));
                }
                else {
                    signInHelper.mainHandler.post(new ActionRunnable2(signInHelper, token, account, 2));
                }
            }
            catch (Exception signInError) {
                Log.e("w0", "Exception", signInError);
                signInHelper.mainHandler.post(new ActionRunnable(signInHelper, 20));
            }
            break;
        case 8:
            final ExploreMatchesCallback matchesCallback = (ExploreMatchesCallback) this.target;
            final List wines = (List) this.payload;
            Objects.requireNonNull(matchesCallback);
            // A null or empty list leaves the footer section unchanged.
            if (wines != null && !wines.isEmpty()) {
                final PageDetailBaseActivity pageActivity = matchesCallback.activity;
                final WineBandSection footerSection = pageActivity.footerSection;
                footerSection.headerText = pageActivity.getHeaderTitle();
                final FragmentActivity hostActivity = footerSection.activity;
                // A new adapter replaces any previous one on each call, so earlier items are
                // discarded rather than appended to.
                final PerfectBottleAdapter wineAdapter = new PerfectBottleAdapter(hostActivity, null, null, false, hostActivity.getSupportFragmentManager(), null);
                footerSection.wineAdapter = wineAdapter;
                final List items = wineAdapter.vintages;
                if (items != null) {
                    items.addAll(wines);
                    wineAdapter.notifyDataSetChanged();
                }
                // The footer is expanded only once it holds at least three wines; with 2 it stays
                // collapsed.
                if (footerSection.wineAdapter.getVintages().size() >= 3) {
                    footerSection.expand();
                }
            }
            break;
        case 9:
            final Activity styleBrowser = (StyleBrowserActivity2) this.target;
            final Intent intent = (Intent) this.payload;
            styleBrowser.startActivity(intent);
            break;
        default:
            // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
            /*
            final PopupWindow overlayPopup = (OverlayPopup) this.target;
            final View view = (View) this.payload;
            // Null checks use the lambda capture names this$0 and $view, so failures report those
            // names.
            Intrinsics.checkNotNullParameter(overlayPopup, "this$0");
            Intrinsics.checkNotNullParameter(view, "$view");
            // Gravity 0 with offsets 0,0 places the popup at the top-left of the window holding
            // view.
            overlayPopup.showAtLocation(view, 0, 0, 0);
            */
            break;
        }
    }
}
