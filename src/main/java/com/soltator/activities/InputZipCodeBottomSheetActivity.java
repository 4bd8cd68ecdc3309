package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;

import app.callbacks.RootViewHolder;

/**
 * Hosts the zip code sheet (cart, add to cart): the intent's extras (countryCode, source_string,
 * ARG_FROM_PILL, ARG_SHOPPING_CART_ID, arg_model) are the sheet's arguments, and dismissing the
 * sheet finishes this activity. When the zip code came from the quantity picker, the picker opens
 * again with its bottles.
 */
public class InputZipCodeBottomSheetActivity extends BaseActivity implements RootViewHolder {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            InputZipCodeBottomSheetDialogFragment fragment = new InputZipCodeBottomSheetDialogFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            fragment.show(getSupportFragmentManager(), "input_zip_code");
        }
    }

    @Override
    public View getRootView2() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void setFragmentCallback(QuantityPickerBottomSheetFragment.QuantityPickerArgs args) {
        Intent intent = new Intent(this, QuantityPickerBottomSheetActivity.class);
        intent.putExtra("source_string", args.sourceLabel);
        intent.putExtra("vintage_id", args.vintageId);
        intent.putExtra("requested_vintage_id", args.vintageId);
        intent.putExtra("bottle_count", args.bottleCount);
        intent.putExtra("user_label", args.userLabel);
        intent.putExtra("show_change", args.showChange);
        if (args.checkoutPrice != null) {
            intent.putExtra("checkout_price", args.checkoutPrice);
        }
        startActivity(intent);
        finish();
    }
}
