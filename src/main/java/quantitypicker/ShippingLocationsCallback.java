package quantitypicker;

import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.viewmodels.QuantityPickerViewModel;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Publishes the valid shipping locations, or null on failure.
 */
public class ShippingLocationsCallback implements ApiCallback<ValidShippingLocations> {

    public final QuantityPickerViewModel viewModel;
    public ShippingLocationsCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(ApiCall<ValidShippingLocations> unused, Throwable th) {
        viewModel.shippingLocations.postValue(null);
    }

    @Override
    public void onResponse(ApiCall<ValidShippingLocations> unused, ApiResponse<ValidShippingLocations> result) {
        // The body is posted without checking success, so an HTTP error publishes whatever body it
        // has, possibly null.
        viewModel.shippingLocations.postValue(result.body);
    }
}
