/*
 * Handles the result of a cart-update call. On success the listener gets the returned cart, and
 * when trackRemoval is set a wine-removal analytics event built from the same body is sent. A
 * non-successful HTTP response shows an error snackbar, and a transport failure shows a generic
 * error. Every path ends with listener.hideProgress(), so progress shown before the call is
 * cleared.
 */
package app.feed;

import androidx.fragment.app.FragmentActivity;

import com.soltator.restmanager.vivinomodels.CartBackend;

import analytics.Analytics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartRemoveCallback implements Callback<CartBackend> {
    public final FragmentActivity activity;
    public final CartHelper.CartView listener;
    public final boolean trackRemoval;

    public CartRemoveCallback(FragmentActivity activity, CartHelper.CartView listener, boolean trackRemoval) {
        this.activity = activity;
        this.listener = listener;
        this.trackRemoval = trackRemoval;
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        CartHelper.showGenericError(activity);
        listener.hideProgress();
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        // With a null activity the result is ignored, but progress is still hidden below.
        if (activity != null) {
            if (response.isSuccessful()) {
                listener.onCartUpdated(response.body());
                if (trackRemoval) {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_BUTTON_REMOVE_WINE, CartHelper.buildAnalyticsParams(response.body()));
                }
            } else {
                CartHelper.showErrorSnackbar(activity, response);
            }
        }
        listener.hideProgress();
    }
}
