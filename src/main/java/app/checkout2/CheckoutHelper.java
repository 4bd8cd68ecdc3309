/*
 * Starts checkout from a cart: it records analytics for the checkout tap and an initiate-checkout
 * event with quantity, revenue and currency, then opens the order summary screen for the cart id.
 * The summary is launched with a fixed request code, so its result returns to the calling
 * activity. A separate check decides whether a checkout price counts as discounted.
 */
package app.checkout2;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.TrackingEvent;
import app.checkout.PaymentMethodType;
import app.feed.CartHelper;

public class CheckoutHelper {
    /**
     * True only with a deal attached and a positive original price above the current amount; for
     * example a from-price of 30 against an amount of 24 is discounted, while 24 against 24 is
     * not.
     */
    public static boolean isDiscounted(final CheckoutPriceBackend checkoutPriceBackend) {
        return checkoutPriceBackend != null && checkoutPriceBackend.deal != null && checkoutPriceBackend.discount_from_price != null && checkoutPriceBackend.discount_from_price > 0.0f && checkoutPriceBackend.discount_from_price > checkoutPriceBackend.amount;
    }

    public static void openOrderSummary(final FragmentActivity fragmentActivity, long longValue, final PaymentMethodType paymentMethodType) {
        final Intent intent = new Intent(fragmentActivity, OrderSummaryActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", longValue);
        if (paymentMethodType != null) {
            intent.putExtra("ARG_PAYMENT_METHOD", paymentMethodType);
        }
        // The result comes back to this activity's onActivityResult under request code 80000; the
        // payment method extra is present only when one was given.
        fragmentActivity.startActivityForResult(intent, 80000);
    }

    public static void startCheckout(final FragmentActivity fragmentActivity, final CartBackend cartBackend) {
        if (fragmentActivity == null) {
            return;
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_BUTTON_CHECKOUT, CartHelper.buildAnalyticsParams(cartBackend));
        CoreApplication.instance.trackEventWithoutValue(AnalyticsEvent.INITIATE_CHECKOUT, new TrackingEvent("Quantity", String.valueOf(cartBackend.total_bottle_count), true, true), new TrackingEvent("Revenue", String.valueOf(cartBackend.total_amount), true, true), new TrackingEvent("Currency", String.valueOf(cartBackend.currency), true, true));
        openOrderSummary(fragmentActivity, cartBackend.id, null);
    }
}
