/*
 * Lists a cart's delivery instruction choices in a bottom sheet and returns the user's custom
 * text. The list holds the merchant's instruction options plus one custom entry at the end, with
 * id Integer.MAX_VALUE and seeded from the text passed in. When the dialog listener delivers text,
 * it is written into that entry, which is returned under ARG_SELECTED_OPTION with RESULT_OK.
 * Hiding the sheet closes the screen without setting a result.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.databinding.ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding;

import adapters.DeliveryInstructionsAdapter;

import androidx.core.content.ContextCompat;

import app.feed.CartManager;

import java.util.ArrayList;

public class DeliveryInstructionsActivityWithBottomSheetBehaviour extends BaseActivity implements AddDeliveryInstructionsDialogFragment.Listener{
    /**
     * The custom entry built in onCreate; onInstructionsEntered writes into it, so it relies on
     * onCreate having run.
     */
    public OptionBackend selectedOption;

    @Override
    public void onInstructionsEntered(String deliveryInstructions) {
        // Changes the same object that sits last in the adapter list, and then returns it.
        selectedOption.name = deliveryInstructions;
        Intent result = new Intent();
        result.putExtra("ARG_SELECTED_OPTION", selectedOption);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding binding = ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        // The recycler view itself acts as the sheet; its callback closes the screen.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(binding.recyclerView);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch(newState) {
                    // Only the hidden state is handled; dragging and other states are ignored.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        supportFinishAfterTransition();
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // A missing extra gives id 0 for the cart lookup.
        long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L);
        CartBackend cart = CartManager.getCartById(cartId);

        ArrayList<OptionBackend> list = new ArrayList<>();
        // Each level of the merchant's options may be null; if any is, the list starts empty and
        // holds only the custom entry.
        if(cart.merchant != null
                && cart.merchant.shipping_options != null
                && cart.merchant.shipping_options.deliveryInstructions != null
                && cart.merchant.shipping_options.deliveryInstructions.options != null) {
            list.addAll(cart.merchant.shipping_options.deliveryInstructions.options);
        }
        selectedOption = new OptionBackend();
        // The fixed id marks the custom entry apart from the merchant's options.
        selectedOption.id = Integer.MAX_VALUE;
        selectedOption.name = getIntent().getStringExtra("delivery_instructions_text");

        // If the passed text matches a merchant option, ignoring case, the custom entry is
        // labelled "other" instead, because that option is already listed. For example, text equal
        // to an option's name gives a list of that option plus "other". Empty or missing text also
        // gives "other".
        if(!TextUtils.isEmpty(selectedOption.name)) {
            String finalName = selectedOption.name;
            boolean oneOfListItems = false;
            for (OptionBackend optionBackend : list) {
                if (optionBackend.name.equalsIgnoreCase(finalName)) {
                    oneOfListItems = true;
                    break;
                }
            }
            if(oneOfListItems) {
                selectedOption.name = getString(R.string.other);
            }
        }
        else {
            selectedOption.name = getString(R.string.other);
        }

        // Appended after the merchant options, so the custom entry is always last.
        list.add(selectedOption);
        DeliveryInstructionsAdapter adapter = new DeliveryInstructionsAdapter(this,
                cart.id,
                getString(R.string.delivery_instructions),
                getString(R.string.not_home_when_we_deliver_tell_us_where_to_place_the_wine),
                list
        );
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        else{
            return super.onOptionsItemSelected(menuItem);
        }
    }
}
