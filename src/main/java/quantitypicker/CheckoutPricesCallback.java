/*
 * Posts merchant checkout prices and availability to the QuantityPickerViewModel and tracks the
 * load in checkoutPricesState. Unlike the cart and subtotal callbacks, no error body is kept:
 * network failures and HTTP errors both only post FAILED.
 */
package quantitypicker;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.viewmodels.QuantityPickerViewModel;

import app.users.LoadState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutPricesCallback implements Callback<MerchantCheckoutPricesAndAvailability> {

    public final QuantityPickerViewModel viewModel;
    public CheckoutPricesCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<MerchantCheckoutPricesAndAvailability> unused, Throwable th) {
        viewModel.checkoutPricesState.postValue(LoadState.FAILED);
    }

    @Override
    public void onResponse(Call<MerchantCheckoutPricesAndAvailability> unused, Response<MerchantCheckoutPricesAndAvailability> result) {
        if (result.isSuccessful()) {
            viewModel.checkoutPrices.postValue(result.body());
            viewModel.checkoutPricesState.postValue(LoadState.SUCCESSFUL);
        } else {
            // checkoutPrices is not posted on failure, so it keeps its previous value.
            viewModel.checkoutPricesState.postValue(LoadState.FAILED);
        }
    }
}
