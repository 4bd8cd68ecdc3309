package com.soltator.databasemanager.vivinomodels;

public enum Source {
    RATINGS, SCANS, LOOKUPS, WINE_CLUB, NOT_APPLICABLE
}
