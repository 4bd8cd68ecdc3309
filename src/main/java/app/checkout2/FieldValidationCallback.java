/*
 * Receives the server's verdict on one address field. Only for a successful response whose body
 * marks the value invalid does it show the server's message as an error on that input, through the
 * form controller's activity.
 */
package app.checkout2;

import com.soltator.jsonModels.address.ValidateField;
import com.soltator.views.TextInputLayoutWithEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FieldValidationCallback implements Callback<ValidateField> {
    public final AddressFormController presenter;
    public final TextInputLayoutWithEditText view;

    public FieldValidationCallback(final AddressFormController presenter, final TextInputLayoutWithEditText view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onFailure(final Call<ValidateField> apiCall, final Throwable t) {
    }

    @Override
    public void onResponse(final Call<ValidateField> apiCall, final Response<ValidateField> apiResponse) {
        if (apiResponse.isSuccessful()) {
            final ValidateField validateField = apiResponse.body();
            // A valid result or an empty body leaves the field untouched, since the focus listener
            // already cleared its error.
            if (validateField != null && !validateField.valid) {
                AddressFormController.showFieldError(this.presenter.activity, this.view, validateField.message);
            }
        }
    }
}
