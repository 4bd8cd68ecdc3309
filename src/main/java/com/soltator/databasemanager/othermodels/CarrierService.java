package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

/** A way a merchant can ship an order, with its price. */
public class CarrierService implements Serializable {
    public String carrierServiceSystemId;
    public String serviceDisplayName;
    public String service_type;
    public Currency currencyCode;
    public BigDecimal priceIncludingTax;
    public CartTotal cart_total;
    public String shipping_estimate;
}
