package com.soltator.databasemanager.othermodels;

public enum NotificationActivityType {
    NONE, LIKE, COMMENT, ACOMMENT, MENTION
}
