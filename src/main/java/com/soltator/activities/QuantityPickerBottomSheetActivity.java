package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.greenrobot.eventbus.EventBus;

import app.callbacks.RootViewHolder;
import app.feed.CartManager;
import app.model2.CartItemPrice;
import app.network2.SessionManager;
import app.users.LoadState;
import quantitypicker.CartCallback;
import soltator.web.app.R;

/**
 * Hosts the quantity picker sheet over the screen that opened it: the intent's extras (source
 * string, vintage, checkout price, merchant, a cart's item, ...) are the sheet's arguments, and
 * dismissing the sheet finishes this activity. Once the shipping address checks pass, the picker
 * goes on with the chosen bottles: a cart's item gets the new count (the cart on screen changes it,
 * CartItemPrice), else the bottles go into the cart and the cart opens.
 */
public class QuantityPickerBottomSheetActivity extends BaseActivity implements RootViewHolder {

    private Observer<Object> cartObserver;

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
        QuantityPickerBottomSheetFragment picker = (QuantityPickerBottomSheetFragment) getSupportFragmentManager().findFragmentByTag("quantity_picker");
        if (picker == null || args.checkoutPrice == null) {
            return;
        }
        if (picker.cartItem != null) {
            EventBus.getDefault().post(new CartItemPrice(picker.cartItem, args.checkoutPrice, args.bottleCount));
            picker.dismiss();
            return;
        }
        if (cartObserver != null) {
            picker.viewModel.cartState.removeObserver(cartObserver);
        }
        cartObserver = state -> {
            if (LoadState.SUCCESSFUL.equals(state)) {
                CartBackend cart = picker.viewModel.cart.getValue();
                CartManager.updateCart(cart);
                startActivity(new Intent(this, ShoppingCartActivity.class).putExtra("ARG_SHOPPING_CART_ID", cart.id));
                picker.dismiss();
            } else if (LoadState.FAILED.equals(state)) {
                picker.errorText = getString(R.string.error);
                picker.showError();
            }
        };
        picker.viewModel.cartState.observe(picker, cartObserver);
        PostCartBody body = new PostCartBody(args.checkoutPrice.id, args.userLabel, args.vintageId, args.bottleCount);
        SessionManager.getInstance().getApi().addItemToCart(body, args.country, args.state, args.userCode, args.sourceLabel)
                .enqueue(new CartCallback(picker.viewModel));
    }
}
