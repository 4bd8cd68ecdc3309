package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.io.Serializable;
import java.util.List;

public class WineStyleBackend extends WineStyle {
    public static class MyGrape implements Serializable {
        public long id;
        public Integer typically;

        public long getId() {
            return id;
        }
    }
    public List<WineStyleBackend.MyGrape> grapes;
    public List<String> interesting_facts;
    public List<Long> related_wine_styles;
    public List<Food> food;
    public RegionBackend region;
    public WineImageBackend background_image;
}
