package com.soltator.jsonModels;

import java.util.Locale;

/**
 * The state of a wine club subscription.
 */
public enum SubscriptionStatus {
    ACTIVE, INACTIVE, ISSUE_PAYMENT, ISSUE_SHIPPING;

    public String getTrackingName() {
        return name().toLowerCase(Locale.US);
    }
}
