package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.jsonModels.TopListItem;

import java.util.ArrayList;

public class TopListBackend extends TopList {
    public ArrayList<TopListItem> items;
    public WineImageBackend image;
    public UserBackend author;
}
