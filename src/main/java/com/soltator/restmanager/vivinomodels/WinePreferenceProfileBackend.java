package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class WinePreferenceProfileBackend {
    public List<UserWinePreferenceBackend> interested;
    public PricePreferences pricePreferences;
    public List<UserWinePreferenceBackend> uninterested;
    public List<UserWinePreferenceBackend> wineTypes;

    /** The prices of the bottles the user rated: mean is the typical bottle price. */
    public static class PricePreferences {
        public Float mean;
    }
}
