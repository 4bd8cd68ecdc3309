package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Region;

import java.io.Serializable;
import java.util.List;

public class RegionBackend extends Region {
    public static class Statistics implements Serializable {
        public int winesCount;
        public int wineriesCount;
    }
    public List<RegionBackend> parentRegions;
    public List<RegionBackend> subRegions;
    public RegionBackend.Statistics statistics;
    public List<Long> grapes;
    public WineImageBackend background_image;
}
