package com.soltator.databasemanager.othermodels;

public enum UserVisibility {
    all, authorized, none
}
