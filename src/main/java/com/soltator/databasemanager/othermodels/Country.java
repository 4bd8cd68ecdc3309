package com.soltator.databasemanager.othermodels;

/**
 * Countries the checkout treats apart, with the lowercase code the session uses (e.g. "us").
 */
public enum Country {
    US("us");

    public final String countryCode;

    Country(String countryCode) {
        this.countryCode = countryCode;
    }
}
