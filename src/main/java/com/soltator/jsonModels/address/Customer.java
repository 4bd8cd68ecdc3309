package com.soltator.jsonModels.address;

import java.io.Serializable;

public class Customer implements Serializable {
    public String brand;
    public Integer expMonth;
    public Integer expYear;
    public String last4;
    public PaymentMethod stripePaymentMethodType;
    public String stripePaymentMethodId;
}
