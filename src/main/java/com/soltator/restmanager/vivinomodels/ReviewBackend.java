package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.jsonModels.ActivityItem;

public class ReviewBackend extends Review {
    public UserBackend user;
    public VintageBackend vintage;
    public ActivityItem activity;

    public void setColorMetadata(String colorMetadata) {
        setColor_metadata(colorMetadata);
    }
}
