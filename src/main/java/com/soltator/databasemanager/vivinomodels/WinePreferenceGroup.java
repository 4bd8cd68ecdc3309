package com.soltator.databasemanager.vivinomodels;

public enum WinePreferenceGroup {
    INTERESTED, UNINTERESTED, WINE_TYPES
}
