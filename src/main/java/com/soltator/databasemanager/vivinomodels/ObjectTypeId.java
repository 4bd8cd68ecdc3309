package com.soltator.databasemanager.vivinomodels;

public enum ObjectTypeId {
    STYLE, GRAPE, REGION
}
