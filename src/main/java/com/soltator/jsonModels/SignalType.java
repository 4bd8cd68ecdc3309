package com.soltator.jsonModels;

/**
 * A kind of signal the app can send about the user's taste (see SignalInput).
 */
public class SignalType {

    public enum Name {
        MFY_WINE_POS, UGC_REPORT, UWP_GRAPE_LOOKUP, UWP_GRAPE_TYPE_NEG, UWP_GRAPE_TYPE_POS,
        UWP_REGIONAL_STYLE_NEG, UWP_REGIONAL_STYLE_POS, UWP_REGION_LOOKUP, UWP_STYLE_LOOKUP,
        UWP_WINE_NEG, UWP_WINE_POS, UWP_WINE_PRICE, UWP_WINE_REGION_NEG, UWP_WINE_REGION_POS,
        UWP_WINE_TYPE, UWP_WINE_TYPES, WC_WINE_TYPE
    }

    public long id;
    public Name name;
    public boolean active;
}
