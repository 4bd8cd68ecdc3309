package com.stripe.android.model;

/**
 * Stand-in for Stripe's Android SDK (not served here): a payment source Stripe created.
 */
public class Source {
    public enum Flow {
        Redirect, Receiver, CodeVerification, None
    }

    public final String id;
    public final Flow flow;

    public Source(String id, Flow flow) {
        this.id = id;
        this.flow = flow;
    }

    public String getId() {
        return id;
    }

    public Flow getFlow() {
        return flow;
    }
}
