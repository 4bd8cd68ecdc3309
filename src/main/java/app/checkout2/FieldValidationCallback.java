package app.checkout2;

import com.soltator.jsonModels.address.ValidateField;
import com.soltator.views.TextInputLayoutWithEditText;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

public class FieldValidationCallback implements ApiCallback<ValidateField> {
    public final AddressFormController presenter;
    public final TextInputLayoutWithEditText view;

    public FieldValidationCallback(final AddressFormController presenter, final TextInputLayoutWithEditText view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onFailure(final ApiCall<ValidateField> apiCall, final Throwable t) {
    }

    @Override
    public void onResponse(final ApiCall<ValidateField> apiCall, final ApiResponse<ValidateField> apiResponse) {
        if (apiResponse.isSuccessful()) {
            final ValidateField validateField = apiResponse.body;
            if (validateField != null && !validateField.valid) {
                AddressFormController.showFieldError(this.presenter.activity, this.view, validateField.message);
            }
        }
    }
}
