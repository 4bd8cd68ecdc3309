package com.soltator.jsonModels;

/**
 * The status of a purchase order, as the server names it.
 */
public enum Status {
    New, Awaiting_Payment_Auth, Confirmed, Awaiting_Shipment, Shipped, Resolved, Holding, Contested, Refunded, Cancelled, Unknown;

    /** The status for a server string, or null when there is none of that name. */
    public static Status mapFrom(String status) {
        for (Status s : values()) {
            if (s.name().equalsIgnoreCase(status)) {
                return s;
            }
        }
        return null;
    }
}
