package com.stripe.android;

/**
 * Stand-in for Stripe's Android SDK (not served here): the outcome of a setup confirmation.
 */
public class SetupIntentResult {
}
