/*
 * Captures three objects and an action code and, when run, casts them to the types that code
 * expects and does one step. The steps are: send an SQL string and its bind arguments to a query
 * callback, show a test push as a notification, refresh a vintage's friend images and community
 * reviews, or complete and submit a Google Pay purchase order. Action 4 uses blocking Retrofit
 * execute() calls and then hands the UI update to runOnUiThread, so it must run off the main
 * thread, where Android forbids network calls. The order fields are filled in a fixed sequence
 * that ends in submitOrder.
 */
package app.dispatch2;

import com.squareup.picasso.Picasso;
import retrofit2.Response;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.stripe.android.model.Source;
import com.soltator.CoreApplication;
import com.soltator.activities.SecretTestActivity;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import app.feed.NotificationHelper;
import com.soltator.jsonModels.Payment;
import com.soltator.jsonModels.PurchaseOrderBody;

import app.feed.ImageUriResolver;
import app.injection.ApiConfig;
import app.checkout.payments.GooglePayPayment;
import app.checkout.payments.PaymentMethod2;
import app.model2.CartOrder;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.solbenor.FriendsVintageSection;
import app.solbenor.TabbedListAdapter;
import app.fragment.error.WarningPoster;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Runs one of several small tasks, selected by {@code action}, with three captured values.
 */
public final class RequestRunnable implements Runnable {
    /**
     * Every value outside 0 to 4 takes the default branch, the Google Pay order submission.
     */
    public final int action;
    public final Object target;
    public final Object argument;
    public final Object extra;

    public RequestRunnable(Object target, Object argument, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    // Forwards the SQL text and its bind arguments unchanged to the holder's
                    // listener.
                    ResponseHolder holder = (ResponseHolder) target;
                    String sql = (String) argument;
                    List bindArgs = (List) extra;
                    holder.listener.onQuery(sql, bindArgs);
                    return;
                }
            case 1:
                // R8 merged Firebase Performance internal code here (a metric is logged through the transport); no app code creates this kind: the library runs its own.
                /*
                {
                    fc.d_2 transport = (fc.d_2) target;
                    hc.g_2 metric = (hc.g_2) argument;
                    hc.d_2 state = (hc.d_2) extra;
                    zb.a_2 logger = fc.d_2.S1;
                    hc.i_2.b_2 builder = hc.i_2.F();
                    builder.p();
                    hc.i_2.A(builder.c, metric);
                    transport.d(builder, state);
                    return;
                }
                */
                return;
            case 2:
                // R8 merged Firebase Remote Config internal code here (a config update listener receives a key and its container); no app code creates this kind: the library runs its own.
                /*
                {
                    d7.b_2 listener = (d7.b_2) target;
                    String key = (String) argument;
                    kc.e_2 container = (kc.e_2) extra;
                    Pattern pattern = kc.h_2.e;
                    listener.accept(key, container);
                    return;
                }
                */
                return;
            case 3:
                {
                    Activity activity = (SecretTestActivity) target;
                    String from = (String) argument;
                    Map data = (Map) extra;
                    // The test push is shown as a received push would be.
                    try {
                        // createFromPush builds the notification from the sender and the data map;
                        // if it throws JSONException, nothing is shown and the error is logged.
                        NotificationHelper.showNotification(activity.getBaseContext(), NotificationHelper.createFromPush(activity.getResources(), from, data));
                    } catch (org.json.JSONException e) {
                        Log.e("SecretTestActivity", "JSONException", e);
                    }
                    return;
                }
            case 4:
                {
                    FriendsVintageSection friendsVintageSection = (FriendsVintageSection) target;
                    Vintage vintage = (Vintage) argument;
                    TabbedListAdapter.TabbedViewHolder tabbedViewHolder = (TabbedListAdapter.TabbedViewHolder) extra;
                    // Reads up to 5 users from getFollowingUsersForWine for the vintage's first
                    // id. Each user whose wine image has a small square variation has that image
                    // fetched into Picasso's cache without a target.
                    for (User user : ReviewRepository.getFollowingUsersForWine(friendsVintageSection.vintageIds.firstId, 5)) {
                        if (user.getWineImage() != null && user.getWineImage().getVariation_small_square() != null) {
                            Uri variation_small_square = user.getWineImage().getVariation_small_square();
                            Objects.toString(variation_small_square);
                            // warm the image cache
                            Picasso.get().load(variation_small_square).fetch(null);
                        }
                    }
                    // The helpful and latest review requests are independent: each has its own
                    // try, so an IOException in the first is logged and the second still runs. A
                    // non-successful response saves nothing.
                    try {
                        Response response = SessionManager.getInstance().getService().getHelpfulCommunityWineReviews(friendsVintageSection.vintageIds.firstId, ImageUriResolver.parseYear(vintage), 5).execute();
                        if (response.isSuccessful()) {
                            ReviewRepository.saveHelpfulReviews(friendsVintageSection.vintageIds.firstId, (List) response.body(), CoreApplication.getUserId());
                        }
                    } catch (IOException e) {
                        Log.e("x", "IOException: " + e);
                    }
                    try {
                        Response response = SessionManager.getInstance().getService().getLatestCommunityWineReviews(friendsVintageSection.vintageIds.firstId, ImageUriResolver.parseYear(vintage), 0, 5).execute();
                        if (response.isSuccessful()) {
                            ReviewRepository.saveLatestReviews(friendsVintageSection.vintageIds.firstId, (List) response.body(), CoreApplication.getUserId());
                        }
                    } catch (IOException e) {
                        Log.e("x", "IOException: " + e);
                    }
                    // The section is refreshed on the UI thread after both requests, whether or
                    // not they succeeded.
                    friendsVintageSection.activity.runOnUiThread(new WarningPoster(friendsVintageSection, tabbedViewHolder, 5));
                    return;
                }
            default:
                {
                    GooglePayPayment googlePayPayment = (GooglePayPayment) target;
                    JSONObject json = (JSONObject) argument;
                    Source source = (Source) extra;
                    // Parses the JSON with the shared Gson into a GooglePaymentMethod and applies
                    // it to the order before any other field is set.
                    GooglePaymentMethod method = ApiConfig.gson.fromJson(json.toString(), GooglePaymentMethod.class);
                    GooglePayPayment googlePay = googlePayPayment;
                    googlePay.applyPaymentMethod(method, googlePay.order);
                    // The Stripe source id becomes the payment's token.
                    googlePayPayment.order.payment.stripe_token = source.getId();
                    PaymentMethod2 paymentMethod = googlePayPayment;
                    PurchaseOrderBody purchaseOrderBody = paymentMethod.order;
                    // seen_total records the total held by the payment method.
                    purchaseOrderBody.seen_total = paymentMethod.total;
                    Coupon coupon = paymentMethod.coupon;
                    // An absent coupon sends an empty code rather than null.
                    purchaseOrderBody.coupon_code = coupon != null ? coupon.code : "";
                    Payment payment = purchaseOrderBody.payment;
                    // The payment address falls back to the shipping address only when none was
                    // set.
                    if (payment.address == null) {
                        payment.address = purchaseOrderBody.shipping.address;
                    }
                    Address address = purchaseOrderBody.shipping.address;
                    if (address != null) {
                        address.applyBrazilStripping();
                    }
                    Address paymentAddress = googlePayPayment.order.payment.address;
                    if (paymentAddress != null) {
                        paymentAddress.applyBrazilStripping();
                    }
                    PaymentMethod2 confirmingMethod = googlePayPayment;
                    PurchaseOrderBody confirmedBody = confirmingMethod.order;
                    // The confirm URL is set last, just before the body is wrapped with the cart
                    // id in a CartOrder and submitted.
                    confirmedBody.pay_confirm_url = confirmingMethod.payConfirmUrl;
                    confirmingMethod.submitOrder(new CartOrder(confirmingMethod.getCartId(), confirmedBody));
                    return;
                }
        }
    }
}
