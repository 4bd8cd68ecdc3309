/*
 * Concrete screen whose behaviour all comes from VCLinkInjectingActivity.
 */
package com.soltator.checkout;

import app.checkout.VCLinkInjectingActivity;

public class VCLinkActivity extends VCLinkInjectingActivity {
}
