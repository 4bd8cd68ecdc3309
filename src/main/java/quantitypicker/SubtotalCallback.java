/*
 * Posts the asynchronous subtotal outcome to the QuantityPickerViewModel: the body and SUCCESSFUL
 * on success, or the error body and FAILED on an HTTP error.
 */
package quantitypicker;

import com.soltator.jsonModels.Subtotal;
import com.soltator.viewmodels.QuantityPickerViewModel;

import app.users.LoadState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubtotalCallback implements Callback<Subtotal> {

    public final QuantityPickerViewModel viewModel;
    public SubtotalCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<Subtotal> unused, Throwable th) {
        // A network failure posts FAILED without touching subtotalError, so an earlier error body
        // stays in place.
        viewModel.subtotalState.postValue(LoadState.FAILED);
    }

    @Override
    public void onResponse(Call<Subtotal> unused, Response<Subtotal> result) {
        if (result.isSuccessful()) {
            viewModel.subtotalResult.postValue(result.body());
            viewModel.subtotalState.postValue(LoadState.SUCCESSFUL);
        } else {
            viewModel.subtotalError.postValue(result.errorBody());
            viewModel.subtotalState.postValue(LoadState.FAILED);
        }
    }
}
