package com.soltator.databasemanager.othermodels;

public enum NotificationCategory {
    NONE, STREAM_ACTIVITY, FRIEND_JOINED, FOLLOW_REQUEST, MANUAL_MATCHING, ORDER_UPDATE, RATING_REMINDER, RICH_PUSH_CRM
}
