package com.soltator.databasemanager.othermodels;

public enum ActivityContextType {
    milestone
}
