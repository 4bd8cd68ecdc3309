package com.soltator.databasemanager.vivinomodels;

public enum StatisticsStatus {
    NORMAL, BELOW_THRESHOLD
}
