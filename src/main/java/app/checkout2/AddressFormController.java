/*
 * Builds an address input form inside a LinearLayout from a server-supplied AddressFormat, and
 * adds static helpers that open the address screens, check and format saved addresses, and send
 * checkout analytics. setupFields walks the shipping or billing display groups, and addField
 * creates one input per known field key, records it in fieldKeys and fieldLayouts, and attaches
 * text watchers, masks, list pickers and enable-dependencies. collectAddressValues, validateFields
 * and getDisplayAddressText later read the inputs back, and validateAddress posts the values to
 * the server before opening the confirmation screen. List fields show option labels but store and
 * send option keys, so setFieldValue, collectAddressValues and getSelectedOptionKey translate
 * between the two. setupFields must run before the per-field methods can find any input, because
 * fieldLayouts stays empty until then.
 */
package app.checkout2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.R;
import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.checkout.activities.ConfirmAddressActivity;
import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Customer;
import com.soltator.jsonModels.address.Field;
import com.soltator.jsonModels.address.FieldError;
import com.soltator.jsonModels.address.DisplayFields;
import com.soltator.jsonModels.address.Group;
import com.soltator.jsonModels.address.ValidateFieldErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;
import androidx.core.content.res.ResourcesCompat;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import app.wine.list.RowActionClickListener;
import app.model.CheckoutState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network2.SessionManager;
import androidx.core.util.Pair;

/**
 * One instance per form on screen: the constructor only stores its arguments, and no view exists
 * until setupFields runs.
 */
public class AddressFormController {

    public final FragmentActivity activity;
    public final String countryCode;
    public final AddressFormat addressFormat;
    public final LinearLayout containerLayout;
    public final boolean isShipping;
    /**
     * When present with a non-null params map, that map is the whole source of shipping prefill,
     * and its extras map is the whole source of billing prefill; the server prefill is then never
     * consulted, even for keys the map lacks.
     */
    public final CheckoutState intentData;
    /**
     * Optional and null until set by the owner; each field's text watcher calls it on every text
     * change, including the setText calls made by prefill and list selection.
     */
    public AddressFormController.FormListener listener;

    /**
     * Reverse lookup from a Field object to the key it was found under in addressFormat.fields;
     * only addField fills it.
     */
    public final Map<Field, String> fieldKeys = new HashMap<>();
    /**
     * Linked map, so iteration follows the order in which addField ran; collectAddressValues,
     * validateFields and the prefill pass in setupFields all walk fields in screen order.
     */
    public final Map<Field, TextInputLayoutWithEditText> fieldLayouts = new LinkedHashMap<>();
    /**
     * Each entry pairs a field's enabling conditions with the field itself; updateDependentFields
     * evaluates all of them again after any text change.
     */
    public final List<Pair<List<Field.FieldValue>, Field>> dependencies = new ArrayList<>();
    /**
     * Receives every value passed to setFieldValue, including values for a null field or a field
     * that has no input on screen.
     */
    public final Map<Field, String> fieldValues = new HashMap<>();

    /**
     * Assigned 0 in the static initializer near the end of the class.
     */
    public static final int DEFAULT_FLAG;

    /**
     * Lets the screen that owns the form react to edits, for example to refresh a button state.
     */
    public interface FormListener {
        void onFieldChanged();
    }

    public AddressFormController(FragmentActivity activity, String countryCode, AddressFormat addressFormat, LinearLayout containerLayout, boolean isShipping, CheckoutState intentData) {
        this.activity = activity;
        this.countryCode = countryCode;
        this.addressFormat = addressFormat;
        this.containerLayout = containerLayout;
        this.isShipping = isShipping;
        this.intentData = intentData;
    }

    /**
     * For list fields, value is an option key. It is lowercased before the lookup, so it matches
     * only lowercase option keys. For example, "US" looks up "us" and writes that option's label,
     * such as "United States", into the input.
     */
    public final void setFieldValue(Field field, String value) {
        // Stored before the guards below, so the value is kept even when no input exists for the
        // field.
        fieldValues.put(field, value);
        if (field == null || !fieldLayouts.containsKey(field))
            return;

        TextInputLayout inputLayout = fieldLayouts.get(field);

        if (inputLayout == null || inputLayout.getEditText() == null)
            return;

        // Only a list with entries takes this path; a LIST field without entries falls through and
        // gets the raw value as its text.
        if (Field.Type.LIST.equals(field.type) && field.list != null && field.list.entries != null) {
            for (HashMap<String, String> option : field.list.entries) {
                if (option.containsKey(value.toLowerCase())) {
                    inputLayout.getEditText().setText(option.get(value.toLowerCase()));
                    return;
                }
            }
            // When no option has the key, the current text stays as it is rather than showing the
            // raw key.
            return;
        }

        // setText fires every text watcher on the input: the mask listener reformats the text, and
        // the listener and dependency updates run as if the user had typed.
        inputLayout.getEditText().setText(value);
    }

    /**
     * Returns field key to value for every input on screen, turning list labels back into option
     * keys. For example, with option {"ca":"California"} and "California" shown, the map holds
     * "ca". A label that matches no option, or an input without an EditText, yields "".
     */
    public HashMap<String, String> collectAddressValues() {
        HashMap<String, String> values = new HashMap<>();
        for (Field field : fieldLayouts.keySet()) {
            String value = "";
            TextInputLayout inputLayout = fieldLayouts.get(field);
            if (inputLayout != null && inputLayout.getEditText() != null) {
                String text = inputLayout.getEditText().getText().toString();
                if (Field.Type.LIST.equals(field.type) && field.list != null && field.list.entries != null) {
                    for (HashMap<String, String> option : field.list.entries) {
                        for (String key : option.keySet()) {
                            if (option.get(key).equals(text)) {
                                value = key;
                                // This break leaves only the inner key loop while the outer loop
                                // keeps scanning options, so if two options share a label, the key
                                // of the later one is kept.
                                break;
                            }
                        }
                    }
                } else {
                    value = text;
                }
            }
            // A key that is missing from addressFormat.fields is skipped by addField, so it never
            // appears here.
            values.put(fieldKeys.get(field), value);
        }
        return values;
    }

    /**
     * An empty or null key is ignored. A key missing from addressFormat.fields turns into a null
     * field, which setFieldValue stores and then stops at.
     */
    public final void setFieldValueByKey(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        setFieldValue(getFormField(addressFormat, key), value);
    }

    /**
     * Disables the whole TextInputLayout; validateFields skips disabled inputs when checking
     * required ones. Unknown fields are ignored.
     */
    public final void setFieldEnabled(Field field, boolean enabled) {
        if (fieldLayouts.containsKey(field)) {
            TextInputLayout inputLayout = fieldLayouts.get(field);
            if (inputLayout != null) {
                inputLayout.setEnabled(enabled);
            }
        }
    }

    /**
     * Returns null when there is nothing to prefill. Once intentData carries params, a key absent
     * from them also yields null without falling back to addressFormat.prefill.shipping.
     */
    public final String getShippingPrefill(String key) {
        String value = null;
        if (intentData != null && intentData.params != null) {
            if (intentData.params.containsKey(key)) {
                value = intentData.params.get(key);
            }
        } else if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.shipping != null && addressFormat.prefill.shipping.address != null && addressFormat.prefill.shipping.address.containsKey(key)) {
            value = addressFormat.prefill.shipping.address.get(key);
        }
        return value;
    }

    /**
     * Mirrors getShippingPrefill, but reads intentData.extras first and then the server's billing
     * prefill.
     */
    public final String getBillingPrefill(String key) {
        String value = null;
        if (intentData != null && intentData.extras != null) {
            if (intentData.extras.containsKey(key)) {
                value = intentData.extras.get(key);
            }
        } else if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.billing != null && addressFormat.prefill.billing.address != null && addressFormat.prefill.billing.address.containsKey(key)) {
            value = addressFormat.prefill.billing.address.get(key);
        }
        return value;
    }

    /**
     * Each call appends new views to containerLayout, so it is meant to run once per controller.
     * Nothing happens when display_fields is null.
     */
    public void setupFields() {
        if (addressFormat == null) {
            return;
        }

        if (addressFormat.display_fields != null) {
            if (isShipping) {
                if (addressFormat.display_fields.shipping != null && addressFormat.display_fields.shipping.groups != null) {
                    addGroups(addressFormat.display_fields.shipping.groups);
                }
            } else if (addressFormat.display_fields.billing != null && addressFormat.display_fields.billing.groups != null) {
                addGroups(addressFormat.display_fields.billing.groups);
            }

            // The country input gets the screen's countryCode only if prefill left it empty. It is
            // locked when its list has a single option, because there is nothing to choose.
            if (addressFormat.fields != null && addressFormat.fields.containsKey("country")) {
                Field countryField = addressFormat.fields.get("country");
                if (fieldLayouts.containsKey(countryField)) {
                    TextInputLayout countryInputLayout = fieldLayouts.get(countryField);
                    if (TextUtils.isEmpty(countryInputLayout.getEditText().getText().toString())) {
                        setFieldValueByKey("country", countryCode);
                    }

                    if (countryField.list != null && countryField.list.entries != null && countryField.list.entries.size() == 1) {
                        countryInputLayout.setEnabled(false);
                        // Clearing the click listener also removes the list picker that addField
                        // attached to the layout.
                        countryInputLayout.setOnClickListener(null);
                    }
                }
            }

            // Each field that declares prefill_fields sends its current text to the server.
            // forceOverwrite is false, so the answers fill only inputs that are still empty. The
            // answers arrive asynchronously, after this method has returned.
            for (Field field : fieldLayouts.keySet()) {
                TextInputLayout inputLayout = fieldLayouts.get(field);
                if (inputLayout != null && inputLayout.getEditText() != null && fieldKeys.containsKey(field) && field.prefill_fields != null && !field.prefill_fields.isEmpty()) {
                    prefillFromServer(fieldKeys.get(field), inputLayout.getEditText().getText().toString(), false);
                }
            }
            // Needed here because prefills applied inside addField ran before later dependencies
            // were registered, and each dependent field is disabled only after its own prefill;
            // this pass sets the final enabled states.
            updateDependentFields();
        }
    }

    /**
     * Only groups of type "fields" with at least one key are laid out. A one-key group gets a
     * full-width row (width -1, MATCH_PARENT). Several keys share a horizontal row, using width 0
     * and a weight per field.
     */
    public final void addGroups(List<Group> groups) {
        if (groups != null) {
            for (Group group : groups) {
                if ("fields".equals(group.type) && group.fields != null && !group.fields.isEmpty()) {
                    if (group.fields.size() == 1) {
                        String fieldKey = group.fields.get(0);
                        if (containerLayout != null) {
                            // A lone field is added only when containerLayout exists, whereas
                            // multi-field rows below still build and register their fields without
                            // a container.
                            addField(fieldKey, -1, isShipping ? getShippingPrefill(fieldKey) : getBillingPrefill(fieldKey), containerLayout, null);
                        }
                    } else {
                        LinearLayout horizontalLayout = new LinearLayout(activity);
                        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                        for (int i = 0; i < group.fields.size(); i++) {
                            float sizeRatio = 1F;
                            try {
                                // A null size_ratios, or a list shorter than fields, throws here
                                // and leaves the weight at 1. For example, ratios [2, 1] give the
                                // first field two thirds of the row and the second one third.
                                sizeRatio = group.size_ratios.get(i).floatValue();
                            } catch (Exception ignore) {
                            }
                            String fieldKey = group.fields.get(i);
                            addField(fieldKey, 0, isShipping ? getShippingPrefill(fieldKey) : getBillingPrefill(fieldKey), horizontalLayout, sizeRatio);
                        }
                        if (containerLayout != null) {
                            containerLayout.addView(horizontalLayout);
                        }
                    }
                }
            }
        }
    }

    /**
     * A key unknown to addressFormat produces no view and no map entries. The field is registered
     * in fieldKeys and fieldLayouts before its prefill is applied, because setFieldValue finds the
     * input through fieldLayouts.
     */
    public final void addField(String fieldKey, int width, String prefillValue, LinearLayout parent, Float ratio) {
        Field field = getFormField(addressFormat, fieldKey);
        if (field == null) {
            return;
        }
        TextInputLayoutWithEditText inputLayout = new TextInputLayoutWithEditText(activity);
        inputLayout.setSmokeColor();
        fieldKeys.put(field, fieldKey);
        fieldLayouts.put(field, inputLayout);

        // The length filter caps user input and setText alike at max_length characters.
        if (field.max_length != null) {
            inputLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.max_length)});
        }

        // Phone and numerical fields both get the phone keypad, which also offers characters such
        // as + and -.
        if (Field.Type.PHONE.equals(field.type) || Field.Type.NUMERICAL.equals(field.type)) {
            inputLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        }

        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The form's owner (the billing page) hears of every keystroke.
                if (listener != null) {
                    listener.onFieldChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit checks the enabling rules again and clears any error shown by
                // validateFields or showFieldErrorWithIcon, swapping the layout's setRubyColor
                // styling back to setSmokeColor.
                updateDependentFields();
                inputLayout.getEditText().setError(null);
                inputLayout.setSmokeColor();
            }
        });

        // The hint is the title in both cases; optional fields are additionally marked through
        // setOptional.
        if (!field.required) {
            inputLayout.setHint(field.title);
            inputLayout.setOptional();
        } else {
            inputLayout.setHint(field.title);
        }

        if (!TextUtils.isEmpty(field.mask)) {
            // Each X in the server mask becomes one slot of the mask library: "[0]", a digit, for
            // phone and numerical fields, "[_]" otherwise. For example, "XXX-XX" on a phone field
            // becomes "[0][0][0]-[0][0]".
            String attachedMask = (Field.Type.PHONE.equals(field.type) || Field.Type.NUMERICAL.equals(field.type)) ? "[0]" : "[_]";
            String mask = field.mask.replaceAll("X", attachedMask);
            MaskedTextChangedListener textMaskWatcher = new MaskedTextChangedListener(mask, inputLayout.getEditText());
            inputLayout.getEditText().addTextChangedListener(textMaskWatcher);
            inputLayout.getEditText().setOnFocusChangeListener(textMaskWatcher);
        }

        if (Field.Type.LIST.equals(field.type) && field.list != null && field.list.entries != null) {
            // Without a key listener the keyboard cannot edit a list field; values come only
            // through the picker opened by taps on the layout, or through setFieldValue.
            inputLayout.getEditText().setKeyListener(null);
            inputLayout.setOnClickListener(new RowActionClickListener(this, field, fieldKey, 3));
        }

        inputLayout.getEditText().setOnFocusChangeListener(new FieldFocusListener(this, inputLayout, field, fieldKey));

        // A ratio means a row member with width 0, so LinearLayout divides the row by weights;
        // otherwise the given width is used as it is.
        LinearLayout.LayoutParams params;
        if (ratio != null) {
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, ratio);
        } else {
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 4 dp on every side, converted to pixels for this device.
        int margin = Util.dpToPx(activity, 4F);
        params.setMargins(margin, margin, margin, margin);
        inputLayout.setLayoutParams(params);

        // Applied through the key so that list prefills, given as option keys, show as labels.
        if (!TextUtils.isEmpty(prefillValue)) {
            setFieldValueByKey(fieldKey, prefillValue);
        }

        // Fields with enabling conditions start disabled; updateDependentFields enables them once
        // every condition holds.
        if (field.enable_by_fields_and_values != null && !field.enable_by_fields_and_values.isEmpty()) {
            inputLayout.setEnabled(false);
            dependencies.add(new Pair<List<Field.FieldValue>, Field>(field.enable_by_fields_and_values, field));
        }

        parent.addView(inputLayout);
    }

    /**
     * Each dependent field is first enabled and then disabled at its first failing condition. For
     * a list parent, the accepted option keys are turned into lowercased labels, because the
     * parent input shows labels. For example, values ["us"] with option {"us":"United States"}
     * accept the text "United States" in any case. A condition whose parent is unknown, not on
     * screen, or has no values never disables.
     */
    public final void updateDependentFields() {
        for (Pair<List<Field.FieldValue>, Field> dependency : dependencies) {
            // Enabling first means a field whose conditions all hold, or are all skipped, ends
            // enabled.
            setFieldEnabled(dependency.second, true);
            if (dependency.first != null && !dependency.first.isEmpty()) {
                for (Field.FieldValue fieldValue : dependency.first) {
                    Field parentField = getFieldByKey(fieldValue.field);
                    if (parentField != null && fieldLayouts.containsKey(parentField)) {
                        if (fieldValue.values != null && !fieldValue.values.isEmpty()) {
                            ArrayList<String> values = new ArrayList<>();
                            if (parentField.list != null && parentField.list.entries != null) {
                                for (String val : fieldValue.values) {
                                    for (Map<String, String> map : parentField.list.entries) {
                                        if (map.containsKey(val)) {
                                            values.add(map.get(val).toLowerCase());
                                        }
                                    }
                                }
                            } else {
                                values.addAll(fieldValue.values);
                            }
                            // The parent's text is lowercased before the comparison; break stops
                            // at the first failed condition, since one failure is enough to
                            // disable.
                            if (!values.contains(fieldLayouts.get(parentField).getEditText().getText().toString().toLowerCase())) {
                                setFieldEnabled(dependency.second, false);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public final Field getFieldByKey(String key) {
        return getFormField(addressFormat, key);
    }

    /**
     * Sends one key and its value to the prefill endpoint for this country; the reply maps other
     * field keys to values. With forceOverwrite every returned key is written. Otherwise a key is
     * written only when its input exists and is still empty. Unsuccessful or empty replies and
     * network failures change nothing.
     */
    public final void prefillFromServer(String key, String value, final boolean forceOverwrite) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        SessionManager.getInstance().getApi().getFieldsForPrefill(countryCode, params).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // This loop variable shadows the key parameter; inside the callback, key is a
                    // field key returned by the server.
                    for (String key : response.body().keySet()) {
                        if (forceOverwrite) {
                            setFieldValueByKey(key, response.body().get(key));
                        } else {
                            Field field = getFormField(addressFormat, key);
                            if (fieldLayouts.containsKey(field)) {
                                TextInputLayout inputLayout = fieldLayouts.get(field);
                                if (inputLayout != null && inputLayout.getEditText() != null && TextUtils.isEmpty(inputLayout.getEditText().getText().toString())) {
                                    setFieldValueByKey(key, response.body().get(key));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
            }
        });
    }

    /**
     * Posts the collected values as either "shipping" or "billing". An unsuccessful reply whose
     * body parses into a non-empty error list opens the confirmation screen with those errors.
     * Every other outcome, such as success, an unparsable or empty body, or a network failure,
     * opens it with null errors, so the confirmation screen opens in every case.
     */
    public void validateAddress(final Long cartId, final String launchedFrom) {
        SessionManager.getInstance().getApi().validateAddress(countryCode, isShipping ? "shipping" : "billing", collectAddressValues()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful() && response.errorBody() != null) {
                    try {
                        String errorBody = response.errorBody().string();
                        if (!TextUtils.isEmpty(errorBody)) {
                            ValidateFieldErrorResponse errorResponse = new Gson().fromJson(errorBody, ValidateFieldErrorResponse.class);
                            if (errorResponse.error != null && errorResponse.error.errors != null && !errorResponse.error.errors.isEmpty()) {
                                // Returning here keeps the null-error launch below from starting a
                                // second confirmation screen.
                                launchConfirmAddress(AddressFormController.this, errorResponse.error.errors, cartId, isShipping, launchedFrom);
                                return;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                launchConfirmAddress(AddressFormController.this, null, cartId, isShipping, launchedFrom);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                launchConfirmAddress(AddressFormController.this, null, cartId, isShipping, launchedFrom);
            }
        });
    }

    /**
     * Gson serializes null errors to the string "null". The display text is read from the inputs
     * at launch time. The result comes back to the activity under request code 1002.
     */
    public static void launchConfirmAddress(AddressFormController controller, List<FieldError> errors, Long cartId, boolean isShipping, String launchedFrom) {
        Intent intent = new Intent(controller.activity, ConfirmAddressActivity.class);
        intent.putExtra("ARG_VALIDATE_FIELD_ERROR_LIST", new Gson().toJson(errors));
        intent.putExtra("ARG_DISPLAY_ADDRESS", controller.getDisplayAddressText());
        if (cartId != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
        }
        intent.putExtra("ARG_IS_SHIPPING", isShipping);
        intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
        controller.activity.startActivityForResult(intent, 1002);
    }

    /**
     * Reads the current input text, so list fields contribute labels rather than keys. Each fields
     * group gives one line. For example, a group [city, zip] showing "Oslo" and "" gives the line
     * "Oslo". The final trim removes the last newline, and keys with no input on screen are left
     * out.
     */
    public String getDisplayAddressText() {
        List<Group> groups;
        if (isShipping) {
            groups = addressFormat.display_fields.shipping != null ? addressFormat.display_fields.shipping.groups : null;
        } else {
            groups = addressFormat.display_fields.billing != null ? addressFormat.display_fields.billing.groups : null;
        }

        StringBuilder addressText = new StringBuilder("");
        if (groups != null) {
            for (Group group : groups) {
                String text = "";
                if (!"fields".equals(group.type) || group.fields == null || group.fields.isEmpty()) {
                    continue;
                }
                if (group.fields.size() == 1) {
                    String fieldKey = group.fields.get(0);
                    // Linear search, because fieldLayouts is keyed by Field and only fieldKeys
                    // links a Field back to its string key.
                    for (Field field : fieldLayouts.keySet()) {
                        if (fieldKeys.containsKey(field) && fieldKeys.get(field).equals(fieldKey)) {
                            text = fieldLayouts.get(field).getEditText().getText().toString();
                            break;
                        }
                    }
                } else {
                    ArrayList<String> parts = new ArrayList<>();
                    for (int i = 0; i < group.fields.size(); i++) {
                        String fieldKey = group.fields.get(i);
                        for (Field field : fieldLayouts.keySet()) {
                            if (fieldKeys.containsKey(field) && fieldKeys.get(field).equals(fieldKey)) {
                                TextInputLayout inputLayout = fieldLayouts.get(field);
                                if (!TextUtils.isEmpty(inputLayout.getEditText().getText().toString())) {
                                    parts.add(inputLayout.getEditText().getText().toString());
                                }
                                // Stops at the first input with this key, so each key adds at most
                                // one part.
                                break;
                            }
                        }
                    }
                    text = TextUtils.join(", ", parts);
                }
                if (!TextUtils.isEmpty(text)) {
                    addressText.append(text).append("\n");
                }
            }
        }
        return addressText.toString().trim();
    }

    /**
     * False when any link in the chain is missing, so validation of shipping is opt-in from the
     * server.
     */
    public boolean mustValidateShipping() {
        return addressFormat != null && addressFormat.display_fields != null && addressFormat.display_fields.shipping != null && addressFormat.display_fields.shipping.must_validate;
    }

    /**
     * Nothing is shown when the key is unknown or has no input on screen.
     */
    public void showFieldErrorByKey(String key, String errorMessage) {
        Field field = getFormField(addressFormat, key);
        if (fieldLayouts.containsKey(field)) {
            showFieldError(activity, fieldLayouts.get(field), errorMessage);
        }
    }

    /**
     * Returns true when at least one field failed. All errors are cleared first, and only enabled
     * required fields are checked. An empty value gets the required message. With a mask, the text
     * length must equal the mask length. For example, mask "XXX-XX" has 6 characters, so "123-45"
     * passes and "123-4" fails.
     */
    public boolean validateFields() {
        boolean hasErrors = false;
        for (Field field : fieldLayouts.keySet()) {
            TextInputLayoutWithEditText inputLayout = fieldLayouts.get(field);
            inputLayout.getEditText().setError(null);
            String value = null;
            if (inputLayout.getEditText() != null && inputLayout.getEditText().getText() != null) {
                value = inputLayout.getEditText().getText().toString();
            }
            if (inputLayout.getEditText().isEnabled() && field.required) {
                if (TextUtils.isEmpty(value)) {
                    showFieldError(activity, inputLayout, activity.getString(R.string.required));
                    hasErrors = true;
                } else if (!TextUtils.isEmpty(field.mask) && field.mask.length() != value.length()) {
                    showFieldError(activity, inputLayout, activity.getString(R.string.error_required_format, field.mask));
                    hasErrors = true;
                }
            }
        }
        return hasErrors;
    }

    /**
     * The prefill JSON and the includePayment flag are sent only when prefillMap is non-null, and
     * cartId and ixdaTixId only when non-null. The result comes back under request code 1003.
     */
    public static void startDeliveryAddressActivity(AppCompatActivity activity, String countryCode, String currencyCode, Long cartId, Long ixdaTixId, CheckoutState checkoutState, Map<String, String> prefillMap, String launchedFrom, boolean includePayment) {
        Intent intent = new Intent(activity, DeliveryAddressActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("CurrencyCode", currencyCode);
        if (cartId != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
        }
        if (ixdaTixId != null) {
            intent.putExtra("wine_club_id", ixdaTixId);
        }
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", checkoutState);
        if (prefillMap != null) {
            intent.putExtra("ARG_ADDRESS_PREFILL", new Gson().toJson(prefillMap));
            intent.putExtra("ARG_ADDRESS_LOCATION_PREFILL", includePayment);
        }
        intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * Handles only request 1001 with RESULT_OK and returns true when it did, so callers can stop
     * there. The returned option key goes through setFieldValueByKey, so a list input shows the
     * option's label. A missing field key extra is ignored by the empty-key check.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK) {
            return false;
        }
        if (data != null) {
            String fieldKey = data.getStringExtra("ARG_FIELD_KEY");
            String selectedKey = data.getStringExtra("ARG_SELECTED_KEY");
            setFieldValueByKey(fieldKey, selectedKey);
        }
        return true;
    }

    /**
     * Returns the first option key whose label equals the shown text, or the raw text for non-list
     * fields. Returns null for unknown fields, for fields without an input, and for list labels
     * that match no option.
     */
    public String getSelectedOptionKey(String fieldKey) {
        Field field = getFormField(addressFormat, fieldKey);
        if (fieldLayouts.containsKey(field)) {
            TextInputLayout inputLayout = fieldLayouts.get(field);
            if (inputLayout != null && inputLayout.getEditText() != null) {
                String value = inputLayout.getEditText().getText().toString();
                if (Field.Type.LIST.equals(field.type) && field.list != null && field.list.entries != null) {
                    for (HashMap<String, String> map : field.list.entries) {
                        for (String key : map.keySet()) {
                            if (map.get(key).equals(value)) {
                                return key;
                            }
                        }
                    }
                    return null;
                } else {
                    return value;
                }
            }
        }
        return null;
    }

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Passes no club id or prefill map, unlike the delivery variant. payment_issue travels as an
     * extra, and the result returns under request code 1004.
     */
    public static void startBillingAddressActivity(AppCompatActivity activity, String countryCode, String currencyCode, Long cartId, CheckoutState checkoutState, String launchedFrom, boolean paymentIssue) {
        Intent intent = new Intent(activity, BillingAddressActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("CurrencyCode", currencyCode);

        if (cartId != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
        }

        intent.putExtra("ARG_ADDRESS_INTENT_DATA", checkoutState);
        intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
        intent.putExtra("payment_issue", paymentIssue);

        activity.startActivityForResult(intent, 1004);
    }

    /**
     * There is no cart id, and the checkout state carries the subscription's shipping address, so
     * the delivery form prefills from it through intentData.params.
     */
    public static void launchDeliveryAddressForClub(AppCompatActivity activity, Long ixdaTixId, IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo, String launchedFrom) {
        // Prepare checkout state and prefill data for club shipping
        startDeliveryAddressActivity(
                activity,
                ixdaTixSubscriptionInfo.shippingAddress.get("country"),
                ixdaTixSubscriptionInfo.selectedOption.currencyCode.getCurrencyCode(),
                null,
                ixdaTixId,
                buildPrefillData(ixdaTixSubscriptionInfo),
                null,
                launchedFrom,
                false
        );
    }

    /**
     * No prefill map is passed, so the delivery screen gets no ARG_ADDRESS_PREFILL extras.
     */
    public static void launchDeliveryAddressWithArgs(AppCompatActivity activity, String countryCode, String currencyCode, Long cartId, Long ixdaTixId, CheckoutState checkoutState, String launchedFrom) {
        startDeliveryAddressActivity(activity, countryCode, currencyCode, cartId, ixdaTixId, checkoutState, null, launchedFrom, false);
    }

    /**
     * True only when both the saved shipping address and the saved billing address pass their
     * required-field checks.
     */
    public static boolean isAddressComplete(AddressFormat addressFormat) {
        return isShippingValid(addressFormat) && isBillingValid(addressFormat);
    }

    /**
     * Needs a non-empty saved billing address before checking required fields. Without billing
     * display groups the key list is null, which validateRequiredFields accepts, so a non-empty
     * address alone passes.
     */
    public static boolean isBillingValid(AddressFormat addressFormat) {
        return (addressFormat != null && addressFormat.fields != null && addressFormat.prefill != null && addressFormat.prefill.billing != null && addressFormat.prefill.billing.address != null && !addressFormat.prefill.billing.address.isEmpty()) && validateRequiredFields(
                addressFormat,
                (addressFormat.display_fields != null && addressFormat.display_fields.billing != null && addressFormat.display_fields.billing.groups != null) ? collectFieldNames(addressFormat.display_fields.billing.groups) : null,
                addressFormat.prefill.billing.address
        );
    }

    /**
     * Same rule as isBillingValid, applied to the shipping prefill and the shipping display
     * groups.
     */
    public static boolean isShippingValid(AddressFormat addressFormat) {
        return (addressFormat != null && addressFormat.fields != null && addressFormat.prefill != null && addressFormat.prefill.shipping != null && addressFormat.prefill.shipping.address != null && !addressFormat.prefill.shipping.address.isEmpty()) && validateRequiredFields(
                addressFormat,
                (addressFormat.display_fields != null && addressFormat.display_fields.shipping != null && addressFormat.display_fields.shipping.groups != null) ? collectFieldNames(addressFormat.display_fields.shipping.groups) : null,
                addressFormat.prefill.shipping.address
        );
    }

    /**
     * One line per "fields" group of the section: the group's values (option labels for list
     * fields) joined with ", ", empty values dropped. The summary shows a prefilled address so.
     */
    public static String formatAddress(AddressFormat addressFormat, Map<String, String> address, DisplayFields.Section section) {
        StringBuilder addressText = new StringBuilder();
        if (section != null && section.groups != null && address != null) {
            for (Group group : section.groups) {
                // Unlike getDisplayAddressText, this reads the given map rather than the inputs,
                // and resolveFieldValue turns stored list keys into labels.
                if (!"fields".equals(group.type) || group.fields == null) {
                    continue;
                }
                ArrayList<String> parts = new ArrayList<>();
                for (String fieldKey : group.fields) {
                    String value = resolveFieldValue(addressFormat, fieldKey, address);
                    if (!TextUtils.isEmpty(value)) {
                        parts.add(value);
                    }
                }
                if (!parts.isEmpty()) {
                    addressText.append(TextUtils.join(", ", parts)).append('\n');
                }
            }
        }
        return addressText.toString().trim();
    }

    /**
     * The saved card as the order summary shows it, by its last four digits.
     */
    public static String getBillingCardInfo(Context context, AddressFormat addressFormat, Customer customer) {
        return context.getString(R.string.ending_in, customer.last4);
    }

    /**
     * Returns false at the first required field that applies and has an empty value. Null or empty
     * keys or values give true. A conditional field applies only when every condition's parent is
     * known, is present in values, has listed values, and its stored value is one of them exactly.
     * For example, zip enabled by country ["us"] fails with {country:"us", zip:""} and passes with
     * {country:"ca", zip:""}.
     */
    public static boolean validateRequiredFields(AddressFormat addressFormat, List<String> fieldKeys, Map<String, String> values) {
        boolean valid = true;

        if (fieldKeys != null && !fieldKeys.isEmpty() && values != null && !values.isEmpty()) {
            for (String fieldKey : fieldKeys) {

                Field field = addressFormat.fields.containsKey(fieldKey) ? addressFormat.fields.get(fieldKey) : null;

                if (field != null && field.required) {
                    boolean required = true;
                    if (field.enable_by_fields_and_values != null && !field.enable_by_fields_and_values.isEmpty()) {
                        for (int i = 0; i < field.enable_by_fields_and_values.size(); i++) {

                            Field.FieldValue fieldValue = field.enable_by_fields_and_values.get(i);
                            Field parentField = getFormField(addressFormat, fieldValue.field);
                            if (parentField == null || !values.containsKey(fieldValue.field)) {
                                required = false;
                                break;
                            }

                            if (fieldValue.values == null || fieldValue.values.isEmpty()) {
                                required = false;
                                break;
                            }

                            ArrayList<String> fieldOptions = new ArrayList<>(fieldValue.values);

                            // Exact, case-sensitive match on stored option keys, whereas
                            // updateDependentFields compares lowercased labels on screen.
                            if (!fieldOptions.contains(values.get(fieldValue.field))) {
                                required = false;
                                break;
                            }

                        }
                    }

                    if (required && TextUtils.isEmpty(values.get(fieldKey))) {
                        Log.d("AddressFormController", "Required data is missing for key: " + fieldKey);
                        valid = false;

                        break;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * A saved card needs a brand, a last4, and an expiry month and year that are both above zero.
     */
    public static boolean hasSavedCard(AddressFormat addressFormat) {
        return addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.billing != null && addressFormat.prefill.billing.customer != null && !TextUtils.isEmpty(addressFormat.prefill.billing.customer.brand) && addressFormat.prefill.billing.customer.expMonth > 0 && addressFormat.prefill.billing.customer.expYear > 0 && !TextUtils.isEmpty(addressFormat.prefill.billing.customer.last4);
    }

    public static void launchBillingAddressForClub(AppCompatActivity activity, IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo, String launchedFrom, boolean paymentIssue) {
        startBillingAddressActivity(
                activity,
                ixdaTixSubscriptionInfo.shippingAddress.get("country"),
                ixdaTixSubscriptionInfo.selectedOption.currencyCode.getCurrencyCode(),
                null,
                buildPrefillData(ixdaTixSubscriptionInfo),
                launchedFrom,
                paymentIssue
        );
    }

    /**
     * The subscription's shipping address is copied into params, which getShippingPrefill reads
     * first. The card summary goes into customer, and extras is not set here.
     */
    public static CheckoutState buildPrefillData(IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo) {

        CheckoutState checkoutData = new CheckoutState();
        checkoutData.params = new HashMap<>();

        for (Map.Entry<String, String> entry : ixdaTixSubscriptionInfo.shippingAddress.entrySet()) {
            checkoutData.params.put(entry.getKey(), entry.getValue());
        }

        checkoutData.customer = new Customer();
        checkoutData.customer.brand = ixdaTixSubscriptionInfo.payment.brand;
        checkoutData.customer.expMonth = ixdaTixSubscriptionInfo.payment.expMonth;
        checkoutData.customer.expYear = ixdaTixSubscriptionInfo.payment.expYear;
        checkoutData.customer.last4 = ixdaTixSubscriptionInfo.payment.last4;

        return checkoutData;
    }

    /**
     * Flattens the keys of every fields group in order and keeps duplicates; null groups yield an
     * empty list.
     */
    public static List<String> collectFieldNames(List<Group> groups) {
        List<String> fieldNames = new ArrayList<>();
        if (groups != null) {
            for (Group group : groups) {
                if ("fields".equals(group.type) && group.fields != null && !group.fields.isEmpty()) {
                    for (int i = 0; i < group.fields.size(); i++) {
                        fieldNames.add(group.fields.get(i));
                    }
                }
            }
        }
        return fieldNames;
    }

    /**
     * Returns null for a missing format, a missing fields map, or an unknown key; a null key also
     * gives null unless the map holds one.
     */
    public static Field getFormField(AddressFormat addressFormat, String key) {
        Field field = null;
        if (addressFormat != null && addressFormat.fields != null && addressFormat.fields.containsKey(key)) {
            field = addressFormat.fields.get(key);
        }
        return field;
    }

    /**
     * Returns the first field key whose external_prefills.app_stripe list starts with the given
     * mapping field; only the first element of each list is compared. The order follows the fields
     * map.
     */
    public static String findFieldKeyForMapping(AddressFormat addressFormat, AddressMappingField fieldKey) {
        if (addressFormat.fields != null) {
            for (Map.Entry<String, Field> entry : addressFormat.fields.entrySet()) {
                if (entry.getValue().external_prefills != null && entry.getValue().external_prefills.app_stripe != null && fieldKey.equals(entry.getValue().external_prefills.app_stripe.get(0))) {
                    return entry.getKey();
                }
            }
        }

        return null;
    }

    /**
     * List keys become labels. For example, "ca" with option {"ca":"California"} gives
     * "California", while a stored key with no option gives "". Non-list fields return the stored
     * value, which may be null. Unknown keys and an empty values map give "".
     */
    public static String resolveFieldValue(AddressFormat addressFormat, String key, Map<String, String> values) {
        String value = "";
        if (addressFormat != null && addressFormat.fields != null && addressFormat.fields.containsKey(key) && !values.isEmpty()) {

            Field formField = addressFormat.fields.get(key);
            String savedValue = values.get(key);
            if (Field.Type.LIST.equals(formField.type) && formField.list != null && formField.list.entries != null) {
                for (HashMap<String, String> option : formField.list.entries) {
                    for (String optionKey : option.keySet()) {
                        if (optionKey.equals(savedValue)) {
                            value = option.get(optionKey);
                            break;
                        }
                    }
                }
            } else {
                value = savedValue;
            }
        }

        return value;
    }

    /**
     * An edit whose street field is empty counts as unchanged, whatever else differs. Otherwise
     * the full maps are compared with Map.equals. For example, {street:"", city:"Oslo"} against
     * {city:"Bergen"} returns false. The loop only acts on STREET; the other mapping fields just
     * have their keys looked up.
     */
    public static boolean hasAddressChanged(AddressFormat addressFormat, Map<String, String> editedData, Map<String, String> originalData) {
        boolean hasChanged = true;
        for (AddressMappingField field : EnumSet.allOf(AddressMappingField.class)) {
            String fieldKey = findFieldKeyForMapping(addressFormat, field);

            if (AddressMappingField.STREET.equals(field) && fieldKey != null && TextUtils.isEmpty(editedData.get(fieldKey))) {
                hasChanged = false;
                break;
            }
        }

        if (hasChanged) {
            hasChanged = !editedData.equals(originalData);
        }

        return hasChanged;
    }

    /**
     * Any failure is swallowed, including the case where no view has focus and getCurrentFocus
     * returns null.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignore) {
        }
    }

    /**
     * The back and next tracking methods subtract this stored time from the current time to report
     * time spent on screen.
     */
    public static void recordActivityStartTime() {
        CoreApplication.instance.getPreferences().edit().putLong("activity_start_time", System.currentTimeMillis()).apply();
    }

    /**
     * Always uses the warning icon; showFieldErrorWithIcon does the styling.
     */
    public static void showFieldError(Context context, TextInputLayoutWithEditText inputLayout, String errorText) {
        showFieldErrorWithIcon(context, inputLayout, errorText, R.drawable.ic_warning_24);
    }

    /**
     * A dialog already shown under the same tag is removed in the same transaction, so only one
     * stays open. Adding the transaction to the back stack lets Back dismiss it.
     */
    public static void showDeliveryInstructionsDialog(AppCompatActivity activity, String instructionsText) {
        androidx.fragment.app.FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Find previous dialog if any
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("AddDeliveryInstructionsDialogFragment");
        if (dialog != null) {
            fragmentTransaction.remove(dialog);
        }

        fragmentTransaction.addToBackStack(null);

        AddDeliveryInstructionsDialogFragment dialogFragment = new AddDeliveryInstructionsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("delivery_instructions_text", instructionsText);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentTransaction, "AddDeliveryInstructionsDialogFragment");
    }

    /**
     * Type is "Club" only when cartBackend is null, otherwise null. Elapsed times are now minus
     * the stored start times; a start time that was never stored defaults to 0, so the value
     * becomes milliseconds since the epoch.
     */
    public static void trackBackButtonClick(String parentScreen, String nextScreen, CartBackend cartBackend) {
        String cartType = null;
        if (cartBackend == null) {
            // Club checkout
            cartType = "Club";
        }

        Analytics.getInstance().track(Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_BACK, new Serializable[]{
                "Parent", parentScreen,
                "Next screen", nextScreen,
                "Screen - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("activity_start_time", 0L),
                "Flow - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("checkout_flow_start_time", 0L),
                "Type", cartType
        });
    }

    /**
     * Same Type rule as trackBackButtonClick, then delegates to trackNextButtonEvent.
     */
    public static void trackNextButtonClick(String parentScreen, String nextScreen, CartBackend cartBackend) {
        String cartType = null;
        if (cartBackend == null) {
            // Club checkout
            cartType = "Club";
        }

        trackNextButtonEvent(parentScreen, nextScreen, cartType);
    }

    /**
     * Sends the same parameter set as the back event, under the next-button event.
     */
    public static void trackNextButtonEvent(String parentScreen, String nextScreen, String cartType) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_NEXT, new Serializable[]{
                "Parent", parentScreen,
                "Next screen", nextScreen,
                "Screen - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("activity_start_time", 0L),
                "Flow - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("checkout_flow_start_time", 0L),
                "Type", cartType
        });
    }

    /**
     * Nothing happens for empty text or a missing EditText. The font span covers the whole
     * message. The icon is sized to its intrinsic bounds, and if loading or sizing it throws, the
     * error is shown without the custom icon. setRubyColor lasts until the next edit, when the
     * text watcher from addField restores setSmokeColor.
     */
    public static void showFieldErrorWithIcon(Context context, TextInputLayoutWithEditText inputLayout, String errorText, Integer drawableResId) {
        if (inputLayout != null && inputLayout.getEditText() != null && !TextUtils.isEmpty(errorText)) {

            SpannableStringBuilder errorSsb = new SpannableStringBuilder(errorText);
            Typeface customFont = ResourcesCompat.getFont(context, R.font.graphik_medium);
            errorSsb.setSpan(new SpannableTextView.CustomTypefaceSpan(customFont), 0, errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            try {
                android.graphics.drawable.Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                inputLayout.getEditText().setError(errorSsb, drawable);
            } catch (Exception e) {
                inputLayout.getEditText().setError(errorSsb);
            }

            inputLayout.setRubyColor();
        }
    }
}
