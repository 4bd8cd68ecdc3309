package com.soltator.databasemanager.othermodels;

public enum CellarHistoryType {
    add, consume
}
