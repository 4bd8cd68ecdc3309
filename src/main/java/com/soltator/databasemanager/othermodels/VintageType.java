package com.soltator.databasemanager.othermodels;

public enum VintageType {
    VINTAGE_WINE, MIXED_VINTAGE
}
