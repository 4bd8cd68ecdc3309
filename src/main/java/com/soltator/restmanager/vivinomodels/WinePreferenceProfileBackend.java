package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class WinePreferenceProfileBackend {
    public List<UserWinePreferenceBackend> interested;
    public Object pricePreferences;
    public List<UserWinePreferenceBackend> uninterested;
    public List<UserWinePreferenceBackend> wineTypes;
}
