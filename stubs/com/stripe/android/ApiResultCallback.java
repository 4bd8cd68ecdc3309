package com.stripe.android;

/**
 * Stand-in for Stripe's Android SDK (com.stripe:stripe-android is not served here): the callback
 * of a Stripe request.
 */
public interface ApiResultCallback<R> {
    void onSuccess(R result);

    void onError(Exception e);
}
