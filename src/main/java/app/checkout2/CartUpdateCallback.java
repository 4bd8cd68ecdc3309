package app.checkout2;

import android.util.Log;

import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.CartHelper;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Refreshes the cart view and promo controls after a cart update.
 */
public class CartUpdateCallback implements ApiCallback<CartBackend> {
    public final OrderSummaryPresenter checkout;
    public final CartHelper.CartView listener;

    public CartUpdateCallback(OrderSummaryPresenter checkout, CartHelper.CartView listener) {
        this.checkout = checkout;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiCall<CartBackend> call, Throwable t) {
        // A failure only hides progress; the cart shown is left as it was.
        Log.e("t", "onFailure");
        listener.hideProgress();
    }

    @Override
    public void onResponse(ApiCall<CartBackend> call, ApiResponse<CartBackend> response) {
        // Assumes a body is present; an error response with no body would fail here.
        listener.onCartUpdated(response.body);
        checkout.updatePromoVisibility(response.body);
        listener.hideProgress();
    }
}
