package app.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.Prefill;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Prefill failure is not fatal: the address format is fetched either way, with a null prefill.
 */
public class PrefillCallback implements ApiCallback<Prefill> {

    public final OrderSummaryBaseActivity activity;

    public PrefillCallback(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiCall<Prefill> call, Throwable t) {
        activity.hideLoading();
        OrderSummaryBaseActivity.fetchAddressFormat(activity, null);
    }

    @Override
    public void onResponse(ApiCall<Prefill> call, ApiResponse<Prefill> response) {
        activity.hideLoading();
        // An unsuccessful response is treated the same as a failure, passing null.
        Prefill prefill = response.isSuccessful() ? response.body : null;
        OrderSummaryBaseActivity.fetchAddressFormat(activity, prefill);
    }
}
