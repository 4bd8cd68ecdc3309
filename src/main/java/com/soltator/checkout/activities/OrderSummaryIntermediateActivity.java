/*
 * Checks that a cart id came with the launch and then refreshes the carts with an
 * OrderValidationCallback for that id, showing a full-screen spinner meanwhile. Without extras, or
 * with an id of 0, the screen finishes at once.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;

import com.soltator.views.databinding.ProgressBarFullscreenBinding;

import com.soltator.activities.BaseActivity;

import app.checkout.listeners.OrderValidationCallback;

import app.feed.CartManager;

public class OrderSummaryIntermediateActivity extends BaseActivity {
    public static final int DEFAULT_CART_ID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A full-screen spinner while the club or the cart loads.
        setContentView(ProgressBarFullscreenBinding.inflate(getLayoutInflater()).getRoot());

        final Bundle extras = getIntent().getExtras();

        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }

        // A missing key also gives 0, so a missing id and an id of 0 are treated the same and both
        // finish the screen.
        final long cartId = extras.getLong("ARG_SHOPPING_CART_ID", DEFAULT_CART_ID);

        if (cartId == DEFAULT_CART_ID) {
            supportFinishAfterTransition();
            return;
        }

        CartManager.refreshCarts(new OrderValidationCallback(this, cartId));
    }
}
