package com.soltator.jsonModels;

import java.util.Map;

/**
 * The body of a wine club subscription update: the payment kept, the addresses and the chosen
 * price options.
 */
public class IxdaTixBody {
    public long paymentId;
    public long setupintentId;
    public Map<String, String> shippingAddress;
    public Object billingAddress;
    public IxdaTixOptions options;

    public IxdaTixBody(long paymentId, long setupintentId, Map<String, String> shippingAddress, Object billingAddress, IxdaTixOptions options) {
        this.paymentId = paymentId;
        this.setupintentId = setupintentId;
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.options = options;
    }
}
