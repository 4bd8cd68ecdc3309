package com.soltator.databasemanager.othermodels;

public enum WineryReviewStatus {
    Pending, Completed
}
