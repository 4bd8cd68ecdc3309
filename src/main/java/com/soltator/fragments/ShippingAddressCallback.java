/*
 * Decides what follows an add-to-cart tap once the address format for the shipping country
 * arrives. A format with a state field but no known state leads to shipping selection; one with a
 * zip field but no known zip opens the zip-code sheet; otherwise the picker's args go to the
 * host's payHelper. The first two dismiss the picker after launching, and a failed format lookup
 * only shows a toast.
 */
package com.soltator.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.soltator.CoreApplication;
import com.soltator.activities.InputZipCodeBottomSheetActivity;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.views.R;

import app.feed.ShipToController;
import app.feed.CartManager;

public class ShippingAddressCallback implements CartManager.AddressCallback {

    public final QuantityPickerBottomSheetFragment fragment;
    public final String state;
    public final QuantityPickerBottomSheetFragment.QuantityPickerArgs args;
    public final String zipCode;

    public ShippingAddressCallback(QuantityPickerBottomSheetFragment fragment,
                            String stateCode,
                            QuantityPickerBottomSheetFragment.QuantityPickerArgs quantityPickerArgs,
                            String zipCode) {
        this.fragment = fragment;
        state = stateCode;
        args = quantityPickerArgs;
        this.zipCode = zipCode;
    }

    @Override
    public void onAddressFormat(AddressFormat format) {

        // Nothing happens once the fragment is detached or removed, as its activity may be gone.
        if (!this.fragment.isDetached() && this.fragment.getActivity() != null) {
            ShipTo shipTo = format != null ? format.ship_to : null;

            // State is checked before zip: with both missing, only shipping selection opens.
            if (ShipToController.hasStateField(shipTo) && TextUtils.isEmpty(state)) {
                ShipToController.startShippingSelection(this.fragment.getActivity(),
                        this.fragment.fromScreen,
                        "Add to cart",
                        this.fragment.country,
                        false,
                        args,
                        this.fragment.cart != null ? Long.valueOf(this.fragment.cart.id) : null);
                this.fragment.dismiss();
            } else if (ShipToController.hasZipField(shipTo) && TextUtils.isEmpty(zipCode)) {
                Activity activity = this.fragment.getActivity();
                String country = this.fragment.country;
                Long cartId = this.fragment.cart != null ? Long.valueOf(this.fragment.cart.id) : null;
                // The args ride along as arg_model so the zip sheet receives the picker's state;
                // country and cart id are added only when present.
                Intent intent = new Intent(activity, InputZipCodeBottomSheetActivity.class);
                if (args != null) {
                    intent.putExtra("arg_model", args);
                }
                if (country != null) {
                    intent.putExtra("countryCode", country);
                }
                intent.putExtra("source_string", "Add to cart");
                intent.putExtra("ARG_FROM_PILL", false);
                if (cartId != null) {
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                }
                activity.startActivity(intent);
                // Dismissing also finishes the picker's activity through its onDismiss.
                this.fragment.dismiss();
            } else {
                // No address field is missing, so the host continues with the args.
                this.fragment.payHelper.setFragmentCallback(args);
            }
        }
    }

    @Override
    public void onAddressError(String errorMessage, String errorCode) {
        CoreApplication.showToast(R.string.error);
    }
}
