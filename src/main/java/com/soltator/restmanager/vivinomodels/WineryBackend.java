package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Winery;

public class WineryBackend extends Winery {
    public WineImageBackend background_image;
    public RegionBackend region;
}
