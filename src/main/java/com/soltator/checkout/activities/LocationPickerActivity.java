package com.soltator.checkout.activities;

import android.os.Bundle;

import com.soltator.checkout.fragments.LocationPickerFragment;

import app.checkout.listeners.BaseLocationPickerActivity;

/**
 * Lets the user pick a relay pickup point on a map (OrderSummaryActivity, request 1009). The map
 * fragment reads the extras "location" and "merchant_id" from this screen's intent and returns the
 * chosen point as "pickup_location".
 */
public class LocationPickerActivity extends BaseLocationPickerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LocationPickerFragment())
                    .commit();
        }
    }
}
