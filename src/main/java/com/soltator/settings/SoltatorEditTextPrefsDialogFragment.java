package com.soltator.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.preference.EditTextPreference;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;

/**
 * The edit dialog of a profile text setting: an optional length limit, URL input for the website,
 * and a value that is only saved non-empty unless empty values are allowed.
 */
public class SoltatorEditTextPrefsDialogFragment extends EditTextPreferenceDialogFragmentCompat {
    public static final String ARG_MAX_LENGTH = "max_length";
    public static final String ARG_ALLOW_EMPTY = "allow_empty";
    public static final String ARG_IS_URL = "is_url";

    public EditText editText;

    public static SoltatorEditTextPrefsDialogFragment newInstance(String key, Integer maxLength, Boolean allowEmpty, Boolean isUrl) {
        SoltatorEditTextPrefsDialogFragment fragment = new SoltatorEditTextPrefsDialogFragment();
        Bundle args = new Bundle(4);
        args.putString(ARG_KEY, key);
        if (maxLength != null) {
            args.putInt(ARG_MAX_LENGTH, maxLength);
        }
        args.putBoolean(ARG_ALLOW_EMPTY, Boolean.TRUE.equals(allowEmpty));
        args.putBoolean(ARG_IS_URL, Boolean.TRUE.equals(isUrl));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        editText = view.findViewById(android.R.id.edit);
        if (editText == null) {
            return;
        }
        Bundle args = requireArguments();
        if (args.containsKey(ARG_MAX_LENGTH)) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(args.getInt(ARG_MAX_LENGTH))});
        }
        if (args.getBoolean(ARG_IS_URL)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && editText != null && !requireArguments().getBoolean(ARG_ALLOW_EMPTY)
                && TextUtils.isEmpty(editText.getText().toString().trim())) {
            // An empty name is not saved: the setting keeps its old value.
            return;
        }
        super.onDialogClosed(positiveResult);
    }

    public EditTextPreference getEditTextPreference() {
        return (EditTextPreference) getPreference();
    }
}
