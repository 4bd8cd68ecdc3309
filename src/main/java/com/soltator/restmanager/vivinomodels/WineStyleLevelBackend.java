package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineStyleLevel;

public class WineStyleLevelBackend extends WineStyleLevel {
    public Thresholds thresholds;

    public static class Thresholds {
        public Integer ratings_count;
    }
}
