/*
 * Handles the response to a cart update request. On a response it hands the returned cart to the
 * cart view, lets the order summary presenter refresh its promo links, then hides progress. On
 * failure it logs and only hides progress.
 */
package app.checkout2;

import android.util.Log;

import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.CartHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartUpdateCallback implements Callback<CartBackend> {
    public final OrderSummaryPresenter checkout;
    public final CartHelper.CartView listener;

    public CartUpdateCallback(OrderSummaryPresenter checkout, CartHelper.CartView listener) {
        this.checkout = checkout;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        Log.e("t", "onFailure");
        listener.hideProgress();
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        // Both successful and HTTP error responses arrive here, and the body is passed on as
        // returned without checking isSuccessful.
        listener.onCartUpdated(response.body());
        checkout.updatePromoVisibility(response.body());
        listener.hideProgress();
    }
}
