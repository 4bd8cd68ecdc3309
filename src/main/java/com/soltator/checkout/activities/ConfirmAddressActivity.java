package com.soltator.checkout.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.address.FieldError;
import com.soltator.views.databinding.ActivityConfirmAddressBinding;

import app.checkout3.FieldErrorListType;
import app.checkout3.FieldErrorsViewModel;

/**
 * Shows the address as entered after the address check (AddressFormController, request 1002),
 * with the fields the check refused, if any: "continue with this address" answers RESULT_OK,
 * "edit address" goes back to the form.
 */
public class ConfirmAddressActivity extends BaseActivity {
    public ActivityConfirmAddressBinding binding;
    public FieldErrorsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfirmAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.addressInfo.getEditText().setText(getIntent().getStringExtra("ARG_DISPLAY_ADDRESS"));
        viewModel = new ViewModelProvider(this).get(FieldErrorsViewModel.class);
        viewModel.getFieldErrors().observe(this, errors -> {
            binding.containerErrorFields.removeAllViews();
            for (FieldError error : errors == null ? new java.util.ArrayList<FieldError>() : errors) {
                TextView text = new TextView(this);
                text.setText(error.message);
                binding.containerErrorFields.addView(text);
            }
        });
        // An address without errors comes as the JSON "null".
        viewModel.getFieldErrors().setValue(new Gson().fromJson(getIntent().getStringExtra("ARG_VALIDATE_FIELD_ERROR_LIST"), new FieldErrorListType().getType()));
        binding.continueWithThisAddress.setOnClickListener(v -> {
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        });
        binding.editAddress.setOnClickListener(v -> supportFinishAfterTransition());
    }
}
