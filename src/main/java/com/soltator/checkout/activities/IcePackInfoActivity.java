package com.soltator.checkout.activities;

import android.os.Bundle;
import android.widget.Button;

import com.soltator.activities.BaseActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.CartManager;
import app.listeners2.ClickHandler2;
import soltator.web.app.R;

/**
 * Explains that the cart ships with an ice pack. Accepting returns RESULT_OK with the cart id
 * (ARG_SHOPPING_CART_ID) and ARG_ICE_PACK_ACCEPTED; back closes it without accepting.
 */
public class IcePackInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ice_pack_info);
        CartBackend cart = CartManager.getCartById(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L));
        if (cart == null) {
            supportFinishAfterTransition();
            return;
        }
        ((Button) findViewById(R.id.accept)).setOnClickListener(new ClickHandler2(this, cart, 5));
    }
}
