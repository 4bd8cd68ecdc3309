/*
 * Posts the cart request's outcome to the QuantityPickerViewModel: the body and SUCCESSFUL on
 * success, the error body and FAILED on an HTTP error.
 */
package quantitypicker;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;

import app.users.LoadState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartCallback implements Callback<CartBackend> {

    public final QuantityPickerViewModel viewModel;
    public CartCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<CartBackend> unused, Throwable th) {
        // A network failure has no error body, so cartError is posted null before FAILED,
        // replacing any earlier error.
        viewModel.cartError.postValue(null);
        viewModel.cartState.postValue(LoadState.FAILED);
    }

    @Override
    public void onResponse(Call<CartBackend> unused, Response<CartBackend> result) {
        if (result.isSuccessful()) {
            viewModel.cart.postValue(result.body());
            viewModel.cartState.postValue(LoadState.SUCCESSFUL);
        } else {
            viewModel.cartError.postValue(result.errorBody());
            viewModel.cartState.postValue(LoadState.FAILED);
        }
    }
}
