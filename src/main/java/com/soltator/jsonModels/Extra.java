package com.soltator.jsonModels;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A charge on a purchase order besides its items (for example ice packs), as the order summary
 * lists it.
 */
public class Extra implements Serializable {
    public String description;
    public BigDecimal total_amount;
    public BigDecimal unit_price;
    public int unit_count;
}
