package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.jsonModels.TopListItem;

import java.util.List;

public class TopListBackend extends TopList {
    public List<TopListItem> items;
    public WineImageBackend image;
    public UserBackend author;
}
