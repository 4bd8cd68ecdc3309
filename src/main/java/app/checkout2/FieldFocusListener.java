/*
 * Reacts when an address form input loses focus, using the form controller, input, field
 * definition and key fixed at construction. A non-empty value is sent for server validation when
 * the field demands it, and FieldValidationCallback handles the reply. The same value also
 * triggers a server prefill of related fields when the field lists any, so both can happen on one
 * blur.
 */
package app.checkout2;

import android.text.TextUtils;
import android.view.View;

import app.network2.SessionManager;

import com.soltator.jsonModels.address.Field;
import com.soltator.views.TextInputLayoutWithEditText;

import java.util.ArrayList;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final AddressFormController controller;
    public final TextInputLayoutWithEditText inputLayout;
    public final Field field;
    public final String fieldKey;

    public FieldFocusListener(final AddressFormController controller, final TextInputLayoutWithEditText inputLayout, final Field field, final String fieldKey) {
        this.controller = controller;
        this.inputLayout = inputLayout;
        this.field = field;
        this.fieldKey = fieldKey;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final AddressFormController controller = this.controller;
        final TextInputLayoutWithEditText inputLayout = this.inputLayout;
        final Field field = this.field;
        final String fieldKey = this.fieldKey;
        // Validate and prefill only once the user leaves a non-empty field
        if (!hasFocus && !TextUtils.isEmpty(inputLayout.getEditText().getText().toString())) {
            if (field.must_validate) {
                // Clearing the old error first removes a stale message while the asynchronous
                // check runs; only an invalid reply sets a new one.
                inputLayout.getEditText().setError(null);
                SessionManager.getInstance().getApi().validateField(controller.countryCode, fieldKey, inputLayout.getEditText().getText().toString()).enqueue(new FieldValidationCallback(controller, inputLayout));
            }
            final ArrayList<String> prefillFields = field.prefill_fields;
            if (prefillFields != null && !prefillFields.isEmpty()) {
                controller.prefillFromServer(fieldKey, inputLayout.getEditText().getText().toString(), true);
            }
        }
    }

}
