package com.soltator.databasemanager.othermodels;

public enum RequestStatusType {
    none, pending, ignored
}
