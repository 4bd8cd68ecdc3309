package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A merchant's offer on a price, with the texts of its promotion page. */
public class Deal implements Serializable {
    public PromoPageInformation promo_page_information;
    public String shipping_details;
}
