package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.jsonModels.ActivityItemBase;

public class ReviewBackend extends Review {
    public UserBackend user;
    public VintageBackend vintage;
    public ActivityItemBase activity;
    public String colorMetadata;

    public void setColorMetadata(String colorMetadata) {
        this.colorMetadata = colorMetadata;
    }
}
