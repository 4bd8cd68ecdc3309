/*
 * Retrofit callback for the prefill request. It clears the request state and then always starts
 * the address-format load, so checkout continues even when the prefill request fails.
 */
package app.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.Prefill;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrefillCallback implements Callback<Prefill> {

    public final OrderSummaryBaseActivity activity;

    public PrefillCallback(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Prefill> call, Throwable t) {
        activity.onRequestFinished();
        OrderSummaryBaseActivity.loadAddressFormat(activity, null);
    }

    @Override
    public void onResponse(Call<Prefill> call, Response<Prefill> response) {
        activity.onRequestFinished();
        // A non-2xx status becomes a null prefill, the same as a network failure.
        Prefill prefill = response.isSuccessful() ? response.body() : null;
        OrderSummaryBaseActivity.loadAddressFormat(activity, prefill);
    }
}
