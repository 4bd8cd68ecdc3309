package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.LightWinery;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStatistics;

import java.util.List;

public class WineBackend extends Wine {
    public RegionBackend region;
    public WineryBackend winery;
    public WineStatistics statistics;
    public List<VintageBackend> vintages;
    public WineImageBackend image;
    public LightWinery light_winery;
    public List<Long> grapes;
}
