/*
 * Decides from the address format whether Google Pay can be offered by posting true to
 * googlePayReady. Network failures, unsuccessful responses, a null format or fields, and any
 * required field without prefills leave googlePayReady unchanged; false is never posted here.
 */
package quantitypicker;

import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.viewmodels.QuantityPickerViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressFormatCallback implements Callback<AddressFormat> {

    public final QuantityPickerViewModel viewModel;
    public AddressFormatCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<AddressFormat> apiCall, Throwable th) {

    }

    @Override
    public void onResponse(Call<AddressFormat> apiCall, Response<AddressFormat> apiResponse) {
        if (apiResponse.isSuccessful()) {
            AddressFormat format = apiResponse.body();
            if (format != null && format.fields != null) {
                // Google Pay is only usable when every required field can be prefilled from it
                for (Field field : format.fields.values()) {
                    boolean hasPrefills;
                    if (field.required) {
                        if (field.external_prefills != null && field.external_prefills.google_pay != null) {
                            hasPrefills = !field.external_prefills.google_pay.isEmpty();
                        } else {
                            hasPrefills = false;
                        }

                        if (!hasPrefills) {
                            // Returns at the first required field without Google Pay prefills,
                            // skipping the post; optional fields are not checked, and an empty
                            // fields map posts true. Example: {name required [x], zip required []}
                            // stops at zip.
                            return;
                        }
                    }
                }

                viewModel.googlePayReady.postValue(Boolean.TRUE);
            }
        }
    }
}
