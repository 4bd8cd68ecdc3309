/*
 * Defines the shipping destination screen entirely through SelectShippingDestinationBase.
 */
package com.soltator.activities;

import app.listeners2.SelectShippingDestinationBase;

public class SelectShippingDestinationActivity extends SelectShippingDestinationBase {
}
