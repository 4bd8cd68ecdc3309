/*
 * Retrofit callback that delivers a fetched pickup-location list to the location picker view
 * model's pickupLocations through postValue, which may be called off the main thread. Transport
 * failures are logged under the view model's tag.
 */
package app.checkout3;

import android.util.Log;

import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.restmanager.vivinomodels.PickupLocations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PickupLocationsCallback implements Callback<PickupLocations> {

    public final LocationPickerViewModel viewModel;

    public PickupLocationsCallback(LocationPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<PickupLocations> call, Throwable t) {
        Log.e("LocationPickerViewModel", "onFailure", t);
    }

    @Override
    public void onResponse(Call<PickupLocations> call, Response<PickupLocations> response) {
        // An unsuccessful HTTP status posts nothing and logs nothing, so observers keep their
        // previous value.
        if (response.isSuccessful()) {
            viewModel.pickupLocations.postValue(response.body());
        }


    }

}
