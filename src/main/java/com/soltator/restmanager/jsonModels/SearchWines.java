package com.soltator.restmanager.jsonModels;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.WineType;

/**
 * One wine row of the change-wine search list: the wine and its winery, type and label.
 */
public class SearchWines {
    public long wine_id;
    public String wine_name;
    public String winery_name;
    public WineType wine_type;
    public Uri wine_label;
}
