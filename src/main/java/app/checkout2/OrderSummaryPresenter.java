/*
 * Runs the order summary header. It binds the cart summary and moves the promo UI between three
 * states: the add link, the code entry frame and the remove link. applyPromoCode sends the code
 * with updateCart, together with the cart's current shipping, ice pack, carrier and pickup fields,
 * then reports analytics and shows either the rejection message or the server error. New carts go
 * to the listener through onCartUpdated. Within this class the cart field is set only in the
 * constructor, so every request reuses those construction-time fields.
 */
package app.checkout2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.soltator.checkout.R;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import analytics.Analytics;
import app.feed.AppPreferences;
import app.feed.CartHelper;
import app.feed.CartSubscription;
import app.listeners2.DialogButtonListener;
import app.network2.SessionManager;
import app.wine.list.MultiActionClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import parsing.ErrorParser;

public class OrderSummaryPresenter {

    public Context context;
    public View promoFrame;
    public View addPromoCode;
    public View removeCouponCode;
    public CartHelper.CartSummaryView summaryView;
    public CartHelper.CartView listener;
    public ViewGroup enterPromoFrame;
    public EditText promoCodeInput;
    public View applyPromoCode;
    public CartBackend cart;
    public CartSubscription tracker;
    /**
     * Built once, cannot be cancelled, and closed only by OK. It is reused for every
     * rejected-coupon message.
     */
    public AlertDialog dialog;
    public OrderSummaryHost host;

    /**
     * A host Activity or Fragment needs to implement this interface.
     */
    public interface OrderSummaryHost {
    }

    /**
     * @param context               The Context used for inflating the views and const text strings.
     * @param listener              The listener will be notified on progresses.
     * @param host                  This will be used for callbacks.
     * @param cartBackend           The cart.
     * @param orderSummaryHeaderRoot The order summary.
     * @param rootScrollView        The main scrollView containing the order summary.
     */
    public OrderSummaryPresenter(final Context context, final CartHelper.CartView listener, OrderSummaryHost host,
                                 final CartBackend cartBackend, View orderSummaryHeaderRoot,
                                 final NestedScrollView rootScrollView, final AppPreferences appPreferences,
                                 final SharedPreferences sharedPreferences) {
        this.context = context;
        this.cart = cartBackend;
        this.summaryView = new CartHelper.CartSummaryView(context, orderSummaryHeaderRoot);
        this.listener = listener;
        this.host = host;
        ((TextView) orderSummaryHeaderRoot.findViewById(R.id.order_summary_heading)).setText(R.string.your_order);

        this.promoFrame = orderSummaryHeaderRoot.findViewById(R.id.promo_frame);
        this.addPromoCode = orderSummaryHeaderRoot.findViewById(R.id.add_promo_code);
        this.applyPromoCode = orderSummaryHeaderRoot.findViewById(R.id.apply_promo_code);
        this.promoCodeInput = orderSummaryHeaderRoot.findViewById(R.id.promo_code);
        this.enterPromoFrame = orderSummaryHeaderRoot.findViewById(R.id.enter_promo_code_frame);
        this.removeCouponCode = orderSummaryHeaderRoot.findViewById(R.id.remove_coupon_code);

        // The add link opens the entry frame and scrolls the input into view.
        addPromoCode.setOnClickListener(view ->
        { applyFocus(rootScrollView);
        });
        promoCodeInput.setOnEditorActionListener(new PromoCodeEditorListener(this));

        // The dialog is created here, before any request, so an early response always finds it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(android.R.string.ok, DialogButtonListener.DISMISS_SECOND);
        this.dialog = dialogBuilder.create();
        removeCouponCode.setOnClickListener(new MultiActionClickListener(this, listener, cartBackend, 1));

        applyPromoCode.setOnClickListener(view -> {
            applyPromoCode(promoCodeInput.getText().toString(), true);
        });

        // These flags are set before bindCart so the first bind already leaves out subtotal,
        // shipping check, unavailable warning and merchant info.
        summaryView.showSubtotal = false;
        summaryView.checkShipping = false;
        summaryView.showUnavailableWarning = false;
        summaryView.showMerchantInfo = false;
        summaryView.clickableShipping = false;
        summaryView.bindCart(cartBackend, false);
        tracker = new CartSubscription(appPreferences, sharedPreferences);
    }

    /**
     * An empty code returns before progress is shown. The request resends all of the cart's
     * current selections so only the coupon changes. The keyboard is hidden right after enqueuing,
     * without waiting for the response.
     */
    public void applyPromoCode(final String couponCode, final boolean shouldReportAction) {
        if (TextUtils.isEmpty(couponCode)) {
            return;
        }
        listener.showProgress();
        SessionManager.getInstance().getApi().updateCart(cart.id,
                new PutCartBody(couponCode, cart.shipping_country, cart.shipping_state,
                        cart.ice_pack, cart.shipping_zip, cart.carrier_service_system_id, cart.pickup_location_id))
                .enqueue(new Callback<CartBackend>() {
                    @Override
                    public void onFailure(Call<CartBackend> call, Throwable t) {
                        listener.hideProgress();
                    }

                    @Override
                    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_APPLY_COUPON;
                        // Reported only when asked; the apply button passes true.
                        if (shouldReportAction)
                            tracker.reportAction();
                        listener.hideProgress();
                        if (response.isSuccessful()) {
                            CartBackend body = response.body();
                            // A coupon_discount with an empty code means the server rejected it,
                            // and its message goes into the dialog. A non-empty code shows the
                            // remove link. A null coupon_discount changes no promo views, but the
                            // cart is still passed on.
                            if (body.coupon_discount != null) {
                                if (TextUtils.isEmpty(body.coupon_discount.code)) {
                                    Analytics.getInstance().track(event, "Result", "Invalid",
                                            "Message", body.coupon_discount.message, "Promo Code", couponCode);
                                    dialog.setMessage(body.coupon_discount.message);
                                    dialog.show();
                                } else {
                                    removeCouponCode.setVisibility(View.VISIBLE);
                                    Analytics.getInstance().track(event, "Result", "Valid",
                                            "Message", body.coupon_discount.message, "Promo Code", couponCode);
                                }
                            }
                            listener.onCartUpdated(response.body());
                        } else if (response.errorBody() != null) {
                            ErrorResponse errorBody = ErrorParser.parseError(response);
                            String message;
                            if (errorBody != null && errorBody.getError() != null) {
                                message = errorBody.getError().getMessage();
                            } else {
                                message = context.getString(R.string.oops_error);
                            }
                            ((OrderSummaryActivity) host).showErrorDialog(message);
                            Analytics.getInstance().track(event, "Result", "Invalid",
                                    "Message", message, "Promo Code", couponCode);
                        }
                    }
                });
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(promoCodeInput.getWindowToken(), 0);
    }

    /**
     * The visibility changes take effect at once. Scrolling and focus are posted so they run after
     * layout includes the newly visible entry frame; scrolling earlier would stop short of it.
     */
    private void applyFocus(final NestedScrollView rootScrollView) {
        promoFrame.clearFocus();
        rootScrollView.post(new Runnable() {
            @Override
            public void run() {
                rootScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                promoCodeInput.requestFocus();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(promoCodeInput, 0);
            }
        });
        addPromoCode.setVisibility(View.GONE);
        removeCouponCode.setVisibility(View.GONE);
        enterPromoFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard and clears the focus of the promo code input.
     */
    public void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(promoCodeInput.getApplicationWindowToken(), 0);

        promoCodeInput.clearFocus();
    }

    /**
     * Used for updating the promo code visibility.
     */
    public void updatePromoVisibility(final CartBackend cartBackend) {
        if (cartBackend.coupon_discount == null || TextUtils.isEmpty(cartBackend.coupon_discount.code)) {
            removeCouponCode.setVisibility(View.GONE);
            addPromoCode.setVisibility(View.VISIBLE);
        } else {
            removeCouponCode.setVisibility(View.VISIBLE);
            addPromoCode.setVisibility(View.GONE);
        }

        enterPromoFrame.setVisibility(View.GONE);
    }
}
