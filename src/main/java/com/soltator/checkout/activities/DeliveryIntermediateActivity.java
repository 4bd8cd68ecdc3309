package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.views.databinding.ProgressBarFullscreenBinding;

import app.checkout.listeners.DeliveryObserver;
import app.checkout3.AddressFormatCallback;
import app.model.CheckoutState;

/**
 * The delivery step of a wine club signup (and of a cart): while a spinner shows, it loads the
 * address format of the country, and DeliveryObserver opens the address finder, the billing form
 * or the delivery address form. What that screen returns is handed back to the caller.
 */
public class DeliveryIntermediateActivity extends BaseActivity {
    public LocationPickerViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProgressBarFullscreenBinding.inflate(getLayoutInflater()).getRoot());

        Intent intent = getIntent();
        String countryCode = intent.getStringExtra("countryCode");
        long cartId = intent.getLongExtra("ARG_SHOPPING_CART_ID", 0L);
        long clubId = intent.getLongExtra("wine_club_id", 0L);
        CheckoutState addressData = (CheckoutState) intent.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
        String launchedFrom = intent.getStringExtra("ARG_LAUNCHED_FROM");

        viewModel = new ViewModelProvider(this).get(LocationPickerViewModel.class);
        viewModel.addressFormatData.observe(this, new DeliveryObserver(this, cartId, addressData, countryCode, clubId, launchedFrom));
        // Only a recreated screen keeps its loaded format; the first start asks for it.
        if (savedInstanceState == null) {
            viewModel.restInterface.getAddressFormat(countryCode).enqueue(new AddressFormatCallback(viewModel));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
