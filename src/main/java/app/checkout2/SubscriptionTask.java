/*
 * Runnable that picks one of four jobs by kind and casts owner, target and data to the types that
 * job expects, so callers must pass matching objects or a ClassCastException follows. Kind 0
 * applies a loaded club and its subscription info to the management activity, then either leaves,
 * opens the main activity, or starts loading the address format for the shipping country. Kind 1
 * shows a helper view inside a profile fragment, and kind 2 fills a review card in a promo
 * fragment. Any other kind fetches an address format synchronously and reports the result to a
 * CartManager.AddressCallback on the UI thread.
 */
package app.checkout2;

import retrofit2.Response;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.fragments.takeover.WinePromoFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.activities.IxdaTixAddressCallback;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ReviewViewHelper;

import app.click.UserProfileFragment;
import app.feed.CartManager;
import app.feed.ResultRunnable;
import app.cytato.PritaroHelper;
import app.network2.SessionManager;

import parsing.ErrorParser;

import settings.NetworkUtils;

import app.background2.MatchesLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import soltator.web.app.R;

public final class SubscriptionTask implements Runnable {
    /**
     * Chooses the branch in run: 0, 1 and 2 have their own cases, and every other value goes to
     * the address-format branch.
     */
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object data;

    /**
     * The argument order is owner, target, data, kind; for example SubscriptionLoader passes its
     * callback, the matched club, its subscription info and 0.
     */
    public SubscriptionTask(Object owner, Object target, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                IxdaTixHelper.MarkerInterface markerInterface = (IxdaTixHelper.MarkerInterface) this.owner;
                IxdaTix ixdaTix = (IxdaTix) this.target;
                IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo = (IxdaTixSubscriptionInfo) this.data;
                IxdaTixManagementActivity.ReadyCallback readyCallback = (IxdaTixManagementActivity.ReadyCallback) markerInterface;
                IxdaTixManagementActivity managementActivity = readyCallback.activity;
                // Both fields are stored even when null, and the progress bar is hidden before
                // deciding where to go next.
                managementActivity.ixdaTix = ixdaTix;
                managementActivity.subscriptionInfo = ixdaTixSubscriptionInfo;
                managementActivity.progressBar.hide();
                if (ixdaTix != null && ixdaTixSubscriptionInfo != null) {
                    // An inactive subscription opens the main activity without finishing this one,
                    // unlike the missing-data branch below.
                    if (ixdaTixSubscriptionInfo.status.equals(SubscriptionStatus.INACTIVE)) {
                        readyCallback.activity.openMainActivity();
                    } else {
                        Map<String, String> shippingAddress = ixdaTixSubscriptionInfo.shippingAddress;
                        // Loading starts only when the country entry is a non-empty string;
                        // otherwise nothing more happens and the screen stays with the progress
                        // bar hidden.
                        if (shippingAddress != null && shippingAddress.containsKey("country")) {
                            String country = null;
                            if (ixdaTixSubscriptionInfo.shippingAddress.get("country") instanceof String) {
                                country = ixdaTixSubscriptionInfo.shippingAddress.get("country");
                            }
                            // Load the address format for the subscription's shipping country
                            if (!TextUtils.isEmpty(country)) {
                                // The progress bar is shown again while the asynchronous request
                                // runs, and IxdaTixAddressCallback receives the club and info so
                                // it can continue from the response.
                                readyCallback.activity.progressBar.show();
                                readyCallback.activity.apiService.getAddressFormat(country)
                                        .enqueue(new IxdaTixAddressCallback(readyCallback, ixdaTix, ixdaTixSubscriptionInfo));
                            }
                        }
                    }
                } else {
                    // A missing club or missing subscription info finishes the activity and
                    // returns to the main screen.
                    readyCallback.activity.supportFinishAfterTransition();
                    readyCallback.activity.openMainActivity();
                }
                break;
            case 1:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.owner;
                ViewGroup viewGroup = (ViewGroup) this.target;
                ArrayList flurps = (ArrayList) this.data;
                boolean skipPrompt = UserProfileFragment.sSkipPrompt;
                // The target view group and the data list go to PritaroHelper.showPritaro together
                // with the fragment's activity.
                PritaroHelper.showPritaro(userProfileFragment.getActivity(), viewGroup, flurps, false, null);
                break;
            case 2:
                WinePromoFragment winePromoFragment = (WinePromoFragment) this.owner;
                LinearLayout linearLayout = (LinearLayout) this.target;
                ReviewBackend reviewBackend = (ReviewBackend) this.data;
                // A null fragment fails here, before any view is filled.
                Objects.requireNonNull(winePromoFragment);
                TextView reviewText = (TextView) linearLayout.findViewById(R.id.review);
                ImageView profileImage = (ImageView) linearLayout.findViewById(R.id.profile_image);
                ImageView featuredImage = (ImageView) linearLayout.findViewById(R.id.featured_image_view);
                TextView aliasText = (TextView) linearLayout.findViewById(R.id.alias);
                TextView followersText = (TextView) linearLayout.findViewById(R.id.followers);
                // Views are filled only while the fragment is added, because getString and
                // getResources need an attached fragment; otherwise this task never shows the
                // card.
                if (winePromoFragment.isAdded()) {
                    reviewText.setText(winePromoFragment.getString(R.string.quoted, reviewBackend.getNote()));
                    ReviewViewHelper.setUserNameAndBadge(reviewBackend, aliasText, profileImage, featuredImage);
                    Resources resources = winePromoFragment.getResources();
                    UserStatistics userStatistics = reviewBackend.user.statistics;
                    // Missing statistics count as zero followers, and the count both chooses the
                    // plural form and supplies the displayed number.
                    int followersCount = 0;
                    if (userStatistics != null) {
                        followersCount = userStatistics.getFollowers_count();
                    }
                    followersText.setText(resources.getQuantityString(R.plurals.reviews_follower, followersCount, Integer.valueOf(followersCount)));
                    AnimationUtils.showView(linearLayout);
                    break;
                }
                break;
            default:
                // Any kind other than 0 to 2 lands here; the blocking execute means this branch
                // must run off the main thread, and results go back through runOnUiThread.
                String countryCode = (String) this.owner;
                Activity activity = (Activity) this.target;
                CartManager.AddressCallback addressCallback = (CartManager.AddressCallback) this.data;
                ArrayList<CartBackend> carts = CartManager.carts;
                boolean success = true;
                AddressFormat addressFormat;
                String errorMessage;
                // When offline, success is false and the no-connection string becomes the message,
                // which requires a non-null activity at this point.
                if (NetworkUtils.isConnected()) {
                    Response response = null;
                    // A null country code skips the request, leaving response null.
                    if (countryCode != null) {
                        try {
                            response = SessionManager.getInstance().getApi().getAddressFormat(countryCode).execute();
                        } catch (Exception e) {
                        }
                    }
                    // A null response, whether from a null country code or an exception thrown by
                    // execute, is reported as a failure with no message.
                    if (response != null) {
                        // An HTTP error reports the parsed server message through MatchesLoader,
                        // falling back to the HTTP status message, and returns before the
                        // ResultRunnable below.
                        if (!response.isSuccessful()) {
                            if (activity != null && !activity.isFinishing()) {
                                ErrorResponse errorResponse = null;
                                if (response.errorBody() != null) {
                                    errorResponse = ErrorParser.parseError(response);
                                }
                                String message = errorResponse != null && errorResponse.getError() != null
                                        ? errorResponse.getError().getMessage() : response.message();
                                activity.runOnUiThread(new MatchesLoader(addressCallback, message, 7));
                            }
                            return;
                        }
                        // A successful response may still carry a null body, and success stays
                        // true in that case.
                        addressFormat = (AddressFormat) response.body();
                    } else {
                        success = false;
                        addressFormat = null;
                    }
                    errorMessage = null;
                } else {
                    errorMessage = activity.getString(com.soltator.views.R.string.no_internet_connection);
                    success = false;
                    addressFormat = null;
                }
                // The result is delivered only while the activity exists and is not finishing, and
                // errorMessage fills two argument positions, both null when the device is online.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new ResultRunnable(success, addressCallback, addressFormat, errorMessage, errorMessage, 0));
                }
                break;
        }
    }
}
