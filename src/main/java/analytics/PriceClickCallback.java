package analytics;

import com.soltator.viewmodels.QuantityPickerViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the price click event the quantity picker sends when it opens on a known checkout
 * price: the event is only counted by the server, so nothing follows either way.
 */
public class PriceClickCallback implements Callback<Void> {

    public final QuantityPickerViewModel viewModel;

    public PriceClickCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
    }
}
