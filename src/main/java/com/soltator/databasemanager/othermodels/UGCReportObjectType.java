package com.soltator.databasemanager.othermodels;

/** What a user reports: a comment, a review or a story. */
public enum UGCReportObjectType {
    COMMENT("Comment"), REVIEW("Review"), STORY("Story");

    private final String entityNameForTracking;

    UGCReportObjectType(String entityNameForTracking) {
        this.entityNameForTracking = entityNameForTracking;
    }

    public String getEntityNameForTracking() {
        return entityNameForTracking;
    }
}
