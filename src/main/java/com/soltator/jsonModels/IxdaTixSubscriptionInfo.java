package com.soltator.jsonModels;

import java.io.Serializable;
import java.util.Map;

public class IxdaTixSubscriptionInfo implements Serializable {
    public IxdaTixOptions selectedOption;
    public SubscriptionStatus status;
    public IxdaTixBox boxPrevious;
    public IxdaTixBox boxNext;
    public Map<String,String> shippingAddress;
    public IxdaTixPayment payment;
    public Object billingAddress;
    public long id;
}
