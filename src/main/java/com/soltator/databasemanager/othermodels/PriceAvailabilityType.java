package com.soltator.databasemanager.othermodels;

public enum PriceAvailabilityType {
    ppc, vc, xdo
}
