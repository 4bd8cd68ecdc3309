package com.stripe.android;

import android.content.Context;

/**
 * Stand-in for Stripe's Android SDK (not served here): keeps the publishable key.
 */
public class PaymentConfiguration {
    public static String publishableKey;

    public static void init(Context context, String publishableKey) {
        PaymentConfiguration.publishableKey = publishableKey;
    }
}
