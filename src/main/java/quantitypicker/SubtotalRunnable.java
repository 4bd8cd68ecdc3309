/*
 * Fetches a wine's subtotal synchronously on whatever thread runs it, using the country and state
 * codes held by the view model. The Call is stored in model.subtotalCall, and after execute
 * nothing is posted if that call was cancelled. An exception posts FAILED unless the view model's
 * cancelled flag is set.
 */
package quantitypicker;

import com.soltator.jsonModels.Subtotal;
import com.soltator.viewmodels.QuantityPickerViewModel;

import app.network2.SessionManager;
import app.users.LoadState;
import retrofit2.Response;

public final class SubtotalRunnable implements Runnable {
    public final QuantityPickerViewModel viewModel;
    public final long wineId;
    public final Integer quantity;
    public final Integer limit;

    @Override
    public final void run() {
        QuantityPickerViewModel model = viewModel;
        long wineId = this.wineId;
        Integer quantity = this.quantity;
        Integer limit = this.limit;
        LoadState failState = LoadState.FAILED;
        // Starts as FAILED and becomes SUCCESSFUL only on a successful response, so an HTTP error
        // posts the response to subtotalFailure and then FAILED.
        LoadState loadState = failState;
        try {
            model.subtotalCall = SessionManager.getInstance().getApi().subtotal(wineId, quantity, limit, model.countryCode, model.stateCode);
            Response<Subtotal> response = model.subtotalCall.execute();

            if (!model.subtotalCall.isCanceled()) {
                if (response.isSuccessful()) {
                    model.subtotalResult.postValue(response.body());
                    loadState = LoadState.SUCCESSFUL;
                } else {
                    model.subtotalFailure.postValue(response);
                }
                model.subtotalState.postValue(loadState);
            }
        } catch (Exception e) {
            // Cancelling an executing Retrofit call makes execute throw, so this flag decides
            // whether the failure is reported.
            if (!model.cancelled) {
                model.subtotalState.postValue(failState);
            }
        }
    }

    public SubtotalRunnable(QuantityPickerViewModel viewModel, long wineId, Integer quantity, Integer limit) {
        this.viewModel = viewModel;
        this.wineId = wineId;
        this.quantity = quantity;
        this.limit = limit;
    }
}
