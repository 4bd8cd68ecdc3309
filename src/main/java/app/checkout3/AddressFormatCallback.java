/*
 * Retrofit callback that delivers a fetched address format to the location picker view model. A
 * successful body is published through addressFormatData.postValue, which may be called off the
 * main thread, and failures are only logged.
 */
package app.checkout3;

import android.util.Log;

import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.jsonModels.address.AddressFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressFormatCallback implements Callback<AddressFormat> {

    public final LocationPickerViewModel viewModel;

    public AddressFormatCallback(LocationPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable t) {
        Log.e("LocationPickerViewModel", "onFailure", t);
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        // A non-2xx response posts nothing and logs nothing, so observers keep their last value.
        if (response.isSuccessful()) {
                viewModel.addressFormatData.postValue(response.body());
        }
    }

}
