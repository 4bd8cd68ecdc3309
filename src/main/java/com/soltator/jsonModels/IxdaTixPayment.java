package com.soltator.jsonModels;

public class IxdaTixPayment {
    public String clientSecret;
    public long paymentId;
    public long setupintentId;
    public String brand;
    public String last4;
    public Integer expMonth;
    public Integer expYear;
}
