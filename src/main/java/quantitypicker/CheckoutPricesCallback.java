package quantitypicker;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.viewmodels.QuantityPickerViewModel;

import app.users.LoadState;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Publishes checkout prices and a load state.
 */
public class CheckoutPricesCallback implements ApiCallback<MerchantCheckoutPricesAndAvailability> {

    public final QuantityPickerViewModel viewModel;
    public CheckoutPricesCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(ApiCall<MerchantCheckoutPricesAndAvailability> unused, Throwable th) {
        viewModel.checkoutPricesState.postValue(LoadState.FAILED);
    }

    @Override
    public void onResponse(ApiCall<MerchantCheckoutPricesAndAvailability> unused, ApiResponse<MerchantCheckoutPricesAndAvailability> result) {
        if (result.isSuccessful()) {
            // The prices are posted before the state. On failure the last prices are left as they
            // are.
            viewModel.checkoutPrices.postValue(result.body);
            viewModel.checkoutPricesState.postValue(LoadState.SUCCESSFUL);
        } else {
            viewModel.checkoutPricesState.postValue(LoadState.FAILED);
        }
    }
}
