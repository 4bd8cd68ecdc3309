package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Region;

import java.util.List;

public class RegionBackend extends Region {
    public static class Statistics {
        public int winesCount;
        public int wineriesCount;
    }
    public List<RegionBackend> parentRegions;
    public List<RegionBackend> subRegions;
    public RegionBackend.Statistics statistics;
    public List<Long> grapes;
    public WineImageBackend background_image;
}
