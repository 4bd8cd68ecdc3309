package com.soltator.checkout.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.PurchaseOrderFull;

import app.checkout.listeners.OrderConfirmationClickListener;

/**
 * Shown over the main screen once an order is paid (GooglePayHelper.openOrderConfirmation): the
 * placed order's id and a way to get help with it.
 */
public class OrderConfirmationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        PurchaseOrderFull order = (PurchaseOrderFull) getIntent().getSerializableExtra("purchase_order_full");
        if (order != null && order.id != null) {
            ((TextView) findViewById(R.id.order_id_text)).setText(getString(R.string.order_id, order.id));
        }
        findViewById(R.id.order_help).setOnClickListener(new OrderConfirmationClickListener(this)::onClick);
    }
}
