package com.soltator.restmanager.vivinomodels;

/**
 * The median bottle price of a wine style in the user's market, as the server sends it.
 */
public class StyleMedianPriceBackend {
    public double median;
}
