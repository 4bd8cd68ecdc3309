package app.listeners2;

import com.soltator.activities.VintageDetailsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wine page's answer to the temperature-controlled departure request for its most popular
 * merchant: a departure shows the temperature control row of the buy block. Failures leave it off.
 */
public class TemperatureDepartureCallback implements Callback<Object> {
    public final VintageDetailsActivity activity;

    public TemperatureDepartureCallback(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        activity.temperatureControlEnabled = response.isSuccessful() && response.body() != null;
        activity.updateAdapter(activity.vintageAdapter);
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
    }
}
