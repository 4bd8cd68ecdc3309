package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineImage;

public class WineImageBackend extends WineImage {
    public ImageVariations variations;
}
