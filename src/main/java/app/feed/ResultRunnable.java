package app.feed;

import org.greenrobot.eventbus.EventBus;
import app.model2.CartChangedEvent;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * Delivers the result of a request to its callback. A {@code kind} of 0 carries an
 * {@link AddressFormat} for an address callback; any other kind carries a {@link CartBackend}
 * for a cart callback and posts a {@link CartChangedEvent} on success.
 */
public final class ResultRunnable implements Runnable {
    public final boolean success;
    public final Object callback;
    public final Object payload;
    public final String error;
    public final String code;
    public final int kind;

    /**
     * Constructor arguments are stored as given; callback and payload must match kind or the casts
     * in run throw ClassCastException.
     */
    public ResultRunnable(boolean success, Object cb, Object payload, String err, String code, int kind) {
        this.kind = kind;
        this.success = success;
        this.callback = cb;
        this.payload = payload;
        this.error = err;
        this.code = code;
    }

    @Override
    public final void run() {
        // Kind 0 is the only address result; every other value, including 1 from
        // CartUpdateRunnable, is treated as a cart result, so a new kind must get its own case
        // before default.
        switch (kind) {
            case 0: {
                // Address format result.
                CartManager.AddressCallback addressCallback = (CartManager.AddressCallback) callback;
                AddressFormat addressFormat = (AddressFormat) payload;
                if (success) {
                    addressCallback.onAddressFormat(addressFormat);
                } else {
                    addressCallback.onAddressError(error, code);
                }
                return;
            }
            default: {
                // Cart result.
                CartManager.CartCallback cartCallback = (CartManager.CartCallback) callback;
                CartBackend cart = (CartBackend) payload;
                if (success) {
                    // The change event is posted before the callback runs, so listeners see the
                    // new cart by the time onSuccess returns; it is never posted on failure.
                    EventBus.getDefault().post(new CartChangedEvent());
                    cartCallback.onCartUpdated(cart);
                } else {
                    cartCallback.onCartError(error, code);
                }
                return;
            }
        }
    }
}
