package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Activity;

import java.util.List;
import java.util.Locale;

public class TopStory {
    public enum Type {
        AMAZING_WINE, POPULAR_REVIEW, CELEBRATE_USER, CRAZY, RATED_SAME_WINE;

        public String getTrackingTypeName() {
            return name().toLowerCase(Locale.US);
        }
    }
    public List<Activity> activityItems;
    public Type type;
}
