package com.soltator.jsonModels;

import java.io.Serializable;

public class IxdaTixPayment implements Serializable {
    public String clientSecret;
    public long paymentId;
    public long setupintentId;
    public String brand;
    public String last4;
    public Integer expMonth;
    public Integer expYear;
}
