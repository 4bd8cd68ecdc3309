/*
 * Static helpers for paying with Google Pay and for the steps after an order. They build the
 * Google Pay request JSON, launch the payment sheet, check readiness, open the confirmation or
 * history screens, track checkout events and ask for age confirmation. buildCardPaymentMethod
 * feeds both buildPaymentDataRequest and checkReadyToPay, so the card networks and billing rules
 * are the same in both. A request from buildPaymentDataRequest is meant for launchGooglePay. Some
 * state is shared through app preferences: the launching screen name, the timer starts read for
 * tracking and the age-verified flag.
 */
package app.checkout2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.stripe.android.GooglePayConfig;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Field;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.TrackingEvent;
import ui.dialog.ActivityDialogClickListener;
import app.explore.TextHelper;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import locator.ServiceLocator;
import app.model.CheckoutState;
import app.network2.SessionManager;
import app.checkout.payments.PaymentMethod2;
import app.repository.UserRepository;
import util.BandTypeResolver;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayHelper {
    /**
     * Set by getInstance on first use and then reused; checkReadyToPay is the only member that
     * needs an instance.
     */
    public static GooglePayHelper instance;

    /**
     * Looks up the session country and turns it into an index. It returns false when
     * BandTypeResolver matches that index against the fixed type passed here. Any exception from
     * the lookup falls back to index 0, so an unknown country is judged as index 0.
     */
    public static boolean isPaymentAllowed() {
        String countryCode = SessionManager.getCountry4();
        int countryIndex;
        try {
            countryIndex = TextHelper.findCountryIndex(countryCode);
        } catch (Exception e) {
            countryIndex = 0;
        }
        return !BandTypeResolver.matchesType(17, countryIndex);
    }

    /**
     * Builds a Google Pay API 2.0 request for a single card method. It carries a final total, the
     * currency code and the merchant name, and asks for the payer's email and shipping address.
     * The total is sent as BigDecimal.toString, so new BigDecimal("24.90") goes out as "24.90". A
     * euro Currency gives "EUR".
     */
    public static PaymentDataRequest buildPaymentDataRequest(BigDecimal totalPrice, Currency currency,
                                                             String merchantName, String gatewayMerchantId) throws JSONException {
        // Stripe's config turns the gateway merchant id into the tokenization specification for
        // Stripe as the payment gateway.
        GooglePayConfig googlePayConfig = new GooglePayConfig(gatewayMerchantId);
        JSONObject gatewayPaymentConfig = googlePayConfig.getTokenizationSpecification();
        JSONObject cardPaymentMethod = buildCardPaymentMethod();
        // Only this request gets tokenization data; the readiness check uses the card method
        // without it.
        cardPaymentMethod.put("tokenizationSpecification", gatewayPaymentConfig);

        // create PaymentDataRequest
        return PaymentDataRequest.fromJson(new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod))
                .put("transactionInfo", new JSONObject()
                        .put("totalPrice", totalPrice.toString())
                        .put("totalPriceStatus", "FINAL")
                        .put("currencyCode", currency.getCurrencyCode())
                )
                .put("merchantInfo", new JSONObject().put("merchantName", merchantName))
                .put("emailRequired", true)
                .put("shippingAddressRequired", true)
                .toString());
    }

    /**
     * Rebuilds the task with the main screen at the bottom and order history on top, then closes
     * the current screen.
     */
    public static void returnToOrderHistory(FragmentActivity activity) {
        Intent feedIntent = new Intent();
        feedIntent.setClassName(activity, "com.soltator.activities.MainActivity");
        // NEW_TASK with CLEAR_TASK empties the existing task first, so back from order history
        // lands on the main screen, not on checkout.
        feedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent orderHistoryIntent = new Intent();
        orderHistoryIntent.setClassName(activity, "com.soltator.elbevik.activities.OrderHistoryActivity");

        activity.startActivities(new Intent[]{feedIntent, orderHistoryIntent});
        activity.supportFinishAfterTransition();
    }

    /**
     * Returns a fresh object on each call, so a caller can add keys such as
     * tokenizationSpecification without touching other requests. It allows PAN-only and 3-D Secure
     * cryptogram cards on six networks, and asks for a full billing address with a phone number.
     */
    public static JSONObject buildCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");
        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", new JSONArray()
                .put("PAN_ONLY")
                .put("CRYPTOGRAM_3DS"));
        parameters.put("allowedCardNetworks", new JSONArray()
                .put("AMEX")
                .put("DISCOVER")
                .put("INTERAC")
                .put("JCB")
                .put("MASTERCARD")
                .put("VISA"));

        // Add `billingAddressParameters` object in order to get back billing address information
        parameters.put("billingAddressRequired", true);
        parameters.put("billingAddressParameters", new JSONObject().put("format", "FULL")
                .put("phoneNumberRequired", true));
        cardPaymentMethod.put("parameters", parameters);

        return cardPaymentMethod;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static GooglePayHelper getInstance() {
        if (instance == null) {
            instance = new GooglePayHelper();
        }
        return instance;
    }

    /**
     * Scans addressFormat.fields for the first entry whose Google Pay prefill list contains the
     * given mapping field, and returns that entry's key. It returns null when the format, its
     * fields or a match is missing. With several matches, the map's iteration order decides. The
     * mapping field must not be null, since equals is called on it.
     */
    public static String findGooglePayFieldKey(AddressFormat addressFormat, AddressMappingField soltatorFieldKey) {
        if (addressFormat != null && addressFormat.fields != null) {
            for (Map.Entry<String, Field> entry : addressFormat.fields.entrySet()) {
                if (entry.getValue().external_prefills != null) {
                    for (AddressMappingField googleField : entry.getValue().external_prefills.google_pay) {
                        if (soltatorFieldKey.equals(googleField)) {
                            return entry.getKey();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * False when no user is signed in or the count is unknown; true only for a count of 1 or more.
     */
    public static boolean hasPreviousPurchase() {
        User user = UserRepository.getCurrentUser();
        return user != null && user.getPurchase_order_count() != null && user.getPurchase_order_count() > 0;
    }

    public static void launchGooglePay(Activity activity, PaymentDataRequest paymentDataRequest) {
        // Stores the simple class name of the launching activity under
        // ARG_PAYMENT_FLOW_LAUNCHED_FROM before the payment sheet opens.
        CoreApplication.instance.getPreferences().edit().putString("ARG_PAYMENT_FLOW_LAUNCHED_FROM", activity.getClass().getSimpleName()).apply();
        Wallet.WalletOptions.Builder builder = new Wallet.WalletOptions.Builder();
        builder.setEnvironment(1);
        Wallet.WalletOptions walletOptions = builder.build();
        PaymentsClient paymentsClient = Wallet.getPaymentsClient(activity, walletOptions);
        // The result comes back through the activity's onActivityResult with this request code;
        // the handler must match that code.
        AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(paymentDataRequest), activity, BaseGooglePayActivity.REQUEST_CODE);
    }

    /**
     * Hands the order to the confirmation screen, resets the task to main plus confirmation,
     * stores delivery instructions on the cart and reports the purchase. The cart object is added
     * only for guest users, and isRelayshipMode travels as the flag that hides delivery
     * instructions.
     */
    public static void openOrderConfirmation(FragmentActivity activity, CartBackend cartBackend,
                                             PurchaseOrderBody body, PurchaseOrderFull purchaseOrderFull,
                                             PaymentMethod2 paymentMethod, long shoppingCartId,
                                             CheckoutState addressIntentData,
                                             AddressFormat addressFormat, String orderID, boolean isGuestUser, boolean isRelayshipMode) {

        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.checkout.activities.OrderConfirmationActivity");

        intent.putExtra("purchase_order_full", purchaseOrderFull);
        intent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId);
        intent.putExtra("ARG_PAYMENT_METHOD", paymentMethod);
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", addressIntentData);
        intent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormat);
        if (isGuestUser) {
            intent.putExtra("ARG_CART_BACKEND", cartBackend);
        }
        intent.putExtra("ARG_HIDE_DELIVERY_INSTRUCTIONS", isRelayshipMode);
        // ARG_SHOPPING_CART_ID is written a second time here, and the Intent keeps this later
        // value taken from the cart.
        intent.putExtra("ARG_SHOPPING_CART_ID", cartBackend.id);

        // Runs before the analytics calls below, which read the same cart.
        cartBackend.storeDeliveryInstructions(body);

        Intent feedIntent = new Intent();
        feedIntent.setClassName(activity, "com.soltator.activities.MainActivity");
        feedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        //Return to the main screen with the confirmation on top
        activity.startActivities(new Intent[]{feedIntent, intent});
        // Same task reset as in returnToOrderHistory. A null seen_total below sends a null value
        // and the text "null" as Revenue.
        activity.supportFinishAfterTransition();

        //Report the purchase to analytics
        CoreApplication.instance.trackEvent(AnalyticsEvent.PURCHASE, body.seen_total != null ? body.seen_total.doubleValue() : null,
                cartBackend.currency != null ? cartBackend.currency.getCurrencyCode() : null,
                new TrackingEvent("Quantity", String.valueOf(cartBackend.total_bottle_count), true, true),
                new TrackingEvent("Revenue", String.valueOf(body.seen_total), true, true),
                new TrackingEvent("Currency", String.valueOf(cartBackend.currency), true, true),
                new TrackingEvent("Order ID", orderID, true, true),
                new TrackingEvent("Order Value", String.valueOf(cartBackend.subtotal_amount), true, true));

        // A user whose count is still null or 0 here is treated as a first buyer, the reverse of
        // hasPreviousPurchase for a signed-in user. Such a user sends FIRST_PURCHASE in addition
        // to PURCHASE; with no user signed in, only PURCHASE is sent.
        if (UserRepository.getCurrentUser() != null && (UserRepository.getCurrentUser().getPurchase_order_count() == null || UserRepository.getCurrentUser().getPurchase_order_count() == 0)) {
            CoreApplication.instance.trackEventWithoutValue(AnalyticsEvent.FIRST_PURCHASE,
                    new TrackingEvent("Quantity", String.valueOf(cartBackend.total_bottle_count), true, true),
                    new TrackingEvent("Revenue", String.valueOf(body.seen_total), true, true),
                    new TrackingEvent("Currency", String.valueOf(cartBackend.currency), true, true),
                    new TrackingEvent("Order ID", orderID, true, true),
                    new TrackingEvent("Order Value", String.valueOf(cartBackend.subtotal_amount), true, true));
        }
    }

    /**
     * Each duration is the current time minus a start time kept in preferences. A missing key
     * reads as 0, and the duration is then the full epoch milliseconds. Both validation flags are
     * always sent as true.
     */
    public static void trackPlaceOrderClick(CartBackend cartBackend, boolean isGooglePayEnabled) {
        CheckoutTracker.trackCartEvent(cartBackend,
                Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_PLACE_ORDER,
                "Shipping validation", true,
                "Billing validation", true,
                "Screen - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("activity_start_time", 0),
                "Flow - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("checkout_flow_start_time", 0),
                "Existing customer", hasPreviousPurchase(),
                "Google Pay enabled", isGooglePayEnabled,
                "Coupon applied", cartBackend.coupon_discount != null,
                "Cart total", cartBackend.total_amount,
                "Cart shipping", cartBackend.shipping_amount);
    }

    /**
     * Until the user has confirmed their age once, this shows a yes/no dialog; after that it runs
     * the callback at once. A tax scheme of "us" selects the US wording. The callback must also
     * implement Runnable, because it is cast to one; otherwise the cast throws ClassCastException.
     */
    public static void confirmLegalAge(final FragmentActivity activity, final String taxScheme,
                                       final AgeVerificationCallback ageVerificationCallback) {
        boolean isAgeVerified = CoreApplication.instance.getPreferences().getBoolean("pref_key_is_age_verified", false);
        if (!isAgeVerified) {
            int confirmAgeStringId = ("us".equals(taxScheme)) ? R.string.i_am_of_legal_drinking_age_us : R.string.i_am_of_legal_drinking_age;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.confirm_your_age);
            builder.setMessage(confirmAgeStringId);
            // Yes remembers the answer and runs the pending action.
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                CoreApplication.instance.getPreferences().edit().putBoolean("pref_key_is_age_verified", true).apply();
                if (ageVerificationCallback != null) {
                    ((Runnable) ageVerificationCallback).run();
                }
            });
            // Answering no stores nothing, so the dialog appears again on the next call.
            builder.setNegativeButton(R.string.no, new ActivityDialogClickListener(activity, 4));
            // Not cancelable, so the back key or an outside tap cannot close it without an answer.
            builder.setCancelable(false);
            builder.show();
        } else {
            // Age already verified: run the pending add-to-cart right away
            if (ageVerificationCallback != null) {
                // The callback is the pending action (a ClickRunnable that adds to the cart).
                ((Runnable) ageVerificationCallback).run();
            }
        }
    }

    /**
     * Asks Google Pay whether the user can pay with an existing card that fits
     * buildCardPaymentMethod. It records the answer in analytics as "Google Pay enabled" 1 or 0,
     * and calls exactly one of onSuccess or onFailure when the task completes.
     */
    public void checkReadyToPay(final Activity activity, final ReadyToPayCallback callback) {
        Wallet.WalletOptions.Builder builder = new Wallet.WalletOptions.Builder();
        builder.setEnvironment(1);
        Wallet.WalletOptions walletOptions = builder.build();
        PaymentsClient paymentsClient = Wallet.getPaymentsClient(activity, walletOptions);

        JSONObject isReadyToPayJson;
        try {
            isReadyToPayJson = new JSONObject().put("existingPaymentMethodRequired", true).put("apiVersion", 2)
                    .put("apiVersionMinor", 0);
            isReadyToPayJson.put("allowedPaymentMethods", new JSONArray().put(buildCardPaymentMethod()));
        } catch (JSONException e) {
            Log.e("j", "JSONException", e);
            // A JSON error falls back to an empty request body instead of aborting the check.
            isReadyToPayJson = new JSONObject();
        }

        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
        Task<Boolean> result = paymentsClient.isReadyToPay(request);
        result.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {

                AnalyticsTracker analytics = ServiceLocator.getService(
                        CoreApplication.instance, AnalyticsProvider.class
                ).getAnalytics();

                try {
                    // getResult throws an API failure as ApiException, which is handled the same
                    // as a "not ready" answer.
                    Boolean result = task.getResult(ApiException.class);
                    // A null result counts as not ready, the same as false.
                    if (result != null && result) {
                        analytics.setProfileProperty("Google Pay enabled", "1");
                        analytics.setProperty("Google Pay enabled", 1);
                        callback.onSuccess();
                    } else {
                        analytics.setProfileProperty("Google Pay enabled", "0");
                        analytics.setProperty("Google Pay enabled", 0);
                        callback.onFailure();
                    }
                } catch (ApiException exception) {
                    Log.e("j", "ApiException", exception);
                    analytics.setProfileProperty("Google Pay enabled", "0");
                    analytics.setProperty("Google Pay enabled", 0);
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Declares no methods; confirmLegalAge casts it to Runnable to run it.
     */
    public interface AgeVerificationCallback {
    }

    /**
     * Receives the outcome of checkReadyToPay, one call per completed check.
     */
    public static interface ReadyToPayCallback {

        void onSuccess();

        void onFailure();
    }
}
