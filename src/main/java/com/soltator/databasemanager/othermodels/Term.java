package com.soltator.databasemanager.othermodels;

public enum Term {
    UNKNOWN
}
