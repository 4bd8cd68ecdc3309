/*
 * Concrete shipping-options screen whose behaviour all comes from
 * ShippingOptionsInjectingActivity.
 */
package com.soltator.checkout;

import app.checkout.ShippingOptionsInjectingActivity;

public class ShippingOptionsActivity extends ShippingOptionsInjectingActivity {
}
