package com.soltator.restmanager.jsonModels;

/**
 * One row of a page's top list as the API sends it: the country and its share in percent.
 */
public class TopCountriesOfUse {
    public String country;
    public double percent;
}
