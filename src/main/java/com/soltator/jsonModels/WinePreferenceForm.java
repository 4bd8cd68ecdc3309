package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;

import java.util.ArrayList;

public class WinePreferenceForm {
    public ArrayList<Object> wineTypes;
    public ArrayList<UserWinePreferenceBasicBackend> interested;
    public ArrayList<UserWinePreferenceBasicBackend> uninterested;
}
