package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.LabelScan;

public class LabelScanBackend extends LabelScan {
    public long location_id;
    public WineImageBackend image;

    public long getLocation_id() {
        return location_id;
    }
}
