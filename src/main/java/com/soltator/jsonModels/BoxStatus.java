package com.soltator.jsonModels;

import java.util.Locale;

/**
 * The state of one wine club box (IxdaTixBox.status).
 */
public enum BoxStatus {
    SCHEDULED, BUILDING, READY, SHIPPED, DELIVERED, SKIPPED, ISSUE_GENERATION, PREVIEW_ERROR;

    public String getTrackingName() {
        return name().toLowerCase(Locale.US);
    }
}
