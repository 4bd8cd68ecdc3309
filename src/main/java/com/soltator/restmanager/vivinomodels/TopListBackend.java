package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.TopListItem;

import com.soltator.databasemanager.vivinomodels.TopList;

import java.util.List;

public class TopListBackend extends TopList {
    public List<TopListItem> items;
    public WineImageBackend image;
    public UserBackend author;
    public String country;

    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }
}
