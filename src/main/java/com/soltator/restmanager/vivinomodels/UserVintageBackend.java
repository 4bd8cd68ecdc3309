package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.PlaceBackend;

import java.util.Date;

public class UserVintageBackend extends UserVintage {
    public DrinkingWindow drinking_window;
    public WineImageBackend image;
    public Date deleted_at;
    public PlaceBackend scan_location;
    public LabelScanBackend label_scan;
    public Long label_id;
    public CheckoutPriceBackend price;
    public ReviewBackend review;
    public VintageBackend vintage;
    public CorrectionsBackend corrections;
}
