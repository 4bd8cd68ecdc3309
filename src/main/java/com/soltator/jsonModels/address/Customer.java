package com.soltator.jsonModels.address;

public class Customer {
    public String brand;
    public Integer expMonth;
    public Integer expYear;
    public String last4;
    public String stripePaymentMethodType;
    public String stripePaymentMethodId;
}
