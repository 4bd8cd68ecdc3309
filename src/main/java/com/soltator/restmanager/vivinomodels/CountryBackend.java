package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Country;

public class CountryBackend extends Country {
    public RegionBackend largest_region;
    public long region_id;

    public void setRegion_id(long region_id) {
        this.region_id = region_id;
    }
}
