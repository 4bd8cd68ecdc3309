/*
 * Delivers a finished cart update on the thread it runs on, which the updater makes the UI thread:
 * success posts a CartChangedEvent and then reports the per-cart results, and failure reports the
 * results together with the two error strings.
 */
package app.feed;

import app.model2.CartChangedEvent;

import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public final class CartResultRunnable implements Runnable {
    public final boolean success;
    public final CartManager.ItemsCallback callback;
    public final String errorDetail;
    public final String errorMessage;
    public final Map results;

    public CartResultRunnable(boolean success, CartManager.ItemsCallback callback, Map results, String errorMessage, String errorDetail) {
        this.success = success;
        this.callback = callback;
        this.results = results;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    public final void run() {
        if (this.success) {
            EventBus.getDefault().post(new CartChangedEvent());
            this.callback.onItemsUpdated(this.results);
        } else {
            // The fourth constructor argument is stored in errorMessage and the fifth in
            // errorDetail.
            this.callback.onItemsError(this.results, this.errorMessage, this.errorDetail);
        }
    }
}
