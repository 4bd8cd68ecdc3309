package com.soltator.jsonModels;

public class IxdaTixSubscription {
    public long id;
    public long ixdaTixId;
    public SubscriptionStatus status;
}
