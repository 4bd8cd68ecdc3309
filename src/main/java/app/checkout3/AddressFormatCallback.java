package app.checkout3;

import android.util.Log;

import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.jsonModels.address.AddressFormat;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Publishes the fetched address format into the view model's LiveData.
 */
public class AddressFormatCallback implements ApiCallback<AddressFormat> {

    public final LocationPickerViewModel viewModel;

    public AddressFormatCallback(LocationPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(ApiCall<AddressFormat> call, Throwable t) {
        // Failures are only logged; observers get no update.
        Log.e("LocationPickerViewModel", "onFailure", t);
    }

    @Override
    public void onResponse(ApiCall<AddressFormat> call, ApiResponse<AddressFormat> response) {
        if (response.isSuccessful()) {
                // postValue is used because the callback may run off the main thread; non-success
                // responses are ignored.
                viewModel.addressFormatData.postValue(response.body);
        }
    }

}
