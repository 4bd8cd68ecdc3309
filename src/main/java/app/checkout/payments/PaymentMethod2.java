package app.checkout.payments;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import locator.ServiceLocator;
import org.greenrobot.eventbus.EventBus;
import app.model2.CartOrder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.injection.ConfigProvider;
import app.jobs.PurchaseOrderStatusJob;
import app.model2.StatusHolder;
import app.network2.SessionManager;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;


/**
 * Abstraction for a payment implementation which must be extended for all various
 * payments. It keeps the PurchaseOrderBody up to date with the information needed
 * for the payment.
 */
public abstract class PaymentMethod2 implements Serializable {
    /**
     * Log tag taken from the class name.
     */
    public static final String TAG = PaymentMethod2.class.getSimpleName();
    final public int iconRes;
    final public int titleRes;
    /**
     * Request body sent for the purchase; subclasses fill in its payment and shipping parts.
     */
    public PurchaseOrderBody order;

    public BigDecimal total;
    public Coupon coupon;
    public String payConfirmUrl;
    public Long cartId;
    public CartBackend cart;
    public boolean selected;

    /**
     * The address maps start empty so subclasses can fill them without null checks.
     */
    public PaymentMethod2(int titleRes, int iconRes) {
        this.order = new PurchaseOrderBody();
        this.order.shipping.fullAddress = new HashMap<>();
        this.order.payment.fullAddress = new HashMap<>();

        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    /**
     * Fills up the order object with whatever address information is needed
     * and calls callback when done
     */
    public abstract void prepareOrder(BigDecimal total, Coupon coupon, String payConfirmUrl, Long cartId, AddressFormat addressFormat, AddressCallback callback);

    /**
     * With no cart, the order is prepared with a zero total and no coupon, confirm URL or cart id.
     * The cart is kept for the payment's start and redirects.
     */
    public void startCheckout(CartBackend cart, AddressFormat addressFormat, AddressCallback addressCallback) {
        this.cart = cart;
        if (cart != null) {
            prepareOrder(cart.total_amount, cart.coupon_discount, billingUrl(cart.id), cart.id, addressFormat, addressCallback);
        } else {
            prepareOrder(BigDecimal.valueOf(0), null, null, null, addressFormat, addressCallback);
        }
    }

    /**
     * Reads the cart field, not cartId, so it is null until a cart is assigned.
     */
    public Long getCartId(){
        return cart != null ? cart.id : null;
    }

    public void postEvent(final Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Hands a confirmed order to the order summary screen, which submits it for its cart
     * (OrderSummaryActivity.onEventMainThread(CartOrder)).
     */
    public void submitOrder(CartOrder cartOrder) {
        postEvent(cartOrder);
    }

    /***
     * Default implementation reports an error.
     * For payments that needs an individual start, override this function and initiate the payment flow.
     * @param callback Callback to issue on error
     */
    public void startPayment(PaymentMethod2.CheckoutCallback callback, Context context) {
        // Subclasses that can start a payment must override this; the base always reports an
        // error.
        callback.onError();
    }

    /**
     * Keeps the details on this object and mirrors the confirm URL and the seen total into the
     * order body.
     */
    public void applyOrderDetails(BigDecimal total, Coupon coupon, String payConfirmUrl, Long cartId) {
        this.total = total;
        this.coupon = coupon;
        this.payConfirmUrl = payConfirmUrl;
        this.cartId = cartId;

        this.order.pay_confirm_url = payConfirmUrl;
        this.order.seen_total = total;
    }

    public interface AddressCallback {
        void onAddressResolved(PaymentMethod2 self, boolean success);
    }

    public interface CheckoutCallback {
        void onOrderReady(PurchaseOrderBody order);

        void onError();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static String billingUrl(long cartId) {
        return "shoppayment2://shop.example/billing?cart_id=" + cartId;
    }

    /**
     * No-op by default; only methods that use redirects override it.
     */
    public void onRedirect(Uri redirectedUri, PurchaseOrderFull order) {

    }

    /**
     * Does nothing when no cart is set. A successful fetch schedules a status job for the cart's
     * purchase order.
     */
    public void loadCart() {
        if (getCartId() != null) {
            Call<CartBackend> cartApiCall = SessionManager.getInstance().getApi().getCart(getCartId());

            cartApiCall.enqueue(new Callback<CartBackend>() {
                @Override
                public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                    if (response.isSuccessful()) {
                        CartBackend cart = response.body();

                        if (cart != null) {
                            ServiceLocator.get(CoreApplication.instance, ConfigProvider.class).getConfig()
                                    .addJobInBackground(new PurchaseOrderStatusJob(String.valueOf(cart.purchase_order_id)));
                        } else {
                            // A success with an empty body posts a status holder with both values
                            // null.
                            Log.w(TAG, "No valid response from getCart!");
                            postEvent(new StatusHolder(null, null));
                        }
                    } else {
                        Log.w(TAG, "getCart failed with HTTP " + response.code());
                        postEvent(new StatusHolder(null, Status.Unknown));
                    }
                }

                @Override
                public void onFailure(Call<CartBackend> call, Throwable error) {
                    // A network failure posts Unknown status so listeners are not left waiting.
                    postEvent(new StatusHolder(null, Status.Unknown));
                }
            });
        }
    }
}
