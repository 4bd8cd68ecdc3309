package com.soltator.jsonModels;

/**
 * The order_type values of a purchase order (PurchaseOrder.order_type): CLUB marks a wine club
 * delivery.
 */
public final class OrderType {
    public static final String CLUB = "club";
}
