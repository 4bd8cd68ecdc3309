/*
 * Posts the valid shipping locations to the QuantityPickerViewModel, with no load state.
 */
package quantitypicker;

import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.viewmodels.QuantityPickerViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingLocationsCallback implements Callback<ValidShippingLocations> {

    public final QuantityPickerViewModel viewModel;
    public ShippingLocationsCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<ValidShippingLocations> unused, Throwable th) {
        viewModel.shippingLocations.postValue(null);
    }

    @Override
    public void onResponse(Call<ValidShippingLocations> unused, Response<ValidShippingLocations> result) {
        // Posted without checking isSuccessful; Retrofit's body() is null for an HTTP error, so
        // both errors and network failures reach observers as null.
        viewModel.shippingLocations.postValue(result.body());
    }
}
