package com.soltator.databasemanager.vivinomodels;

public enum TypeOf {
    DECLARED, INFERRED
}
