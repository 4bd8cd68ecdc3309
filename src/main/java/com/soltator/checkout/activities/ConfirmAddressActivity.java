package com.soltator.checkout.activities;

import android.os.Bundle;

import com.soltator.activities.BaseActivity;
import com.soltator.views.databinding.ActivityConfirmAddressBinding;

/**
 * Shows the address as entered when the address check had doubts about it (AddressFormController,
 * request 1002): "continue with this address" answers RESULT_OK, "edit address" goes back to the
 * form.
 */
public class ConfirmAddressActivity extends BaseActivity {
    public ActivityConfirmAddressBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfirmAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.addressInfo.getEditText().setText(getIntent().getStringExtra("ARG_DISPLAY_ADDRESS"));
        binding.continueWithThisAddress.setOnClickListener(v -> {
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        });
        binding.editAddress.setOnClickListener(v -> supportFinishAfterTransition());
    }
}
