package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;

import app.callbacks.RootViewHolder;

/**
 * Hosts the quantity picker sheet over the screen that opened it: the intent's extras (source
 * string, vintage, checkout price, merchant, ...) are the sheet's arguments, and dismissing the
 * sheet finishes this activity. Once the shipping address checks pass, the picker goes on with
 * the chosen bottles.
 */
public class QuantityPickerBottomSheetActivity extends BaseActivity implements RootViewHolder {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showPicker(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        }
    }

    public void showPicker(Bundle arguments) {
        QuantityPickerBottomSheetDialogFragment fragment = new QuantityPickerBottomSheetDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "quantity_picker");
    }

    @Override
    public View getRootView2() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void setFragmentCallback(QuantityPickerBottomSheetFragment.QuantityPickerArgs args) {
        Bundle arguments = new Bundle();
        arguments.putString("source_string", args.sourceLabel);
        arguments.putLong("vintage_id", args.vintageId);
        arguments.putInt("bottle_count", args.bottleCount);
        arguments.putString("user_label", args.userLabel);
        arguments.putBoolean("show_change", args.showChange);
        if (args.checkoutPrice != null) {
            arguments.putSerializable("checkout_price", args.checkoutPrice);
        }
        if (args.merchandizingBandViewType != null) {
            arguments.putSerializable("merchandizing_band_view_type", args.merchandizingBandViewType);
        }
        showPicker(arguments);
    }
}
