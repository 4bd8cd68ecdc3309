package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Activity;

import java.util.ArrayList;
import java.util.Collections;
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

    public TopStory(Type type, Activity activity) {
        this(type, new ArrayList<>(Collections.singletonList(activity)));
    }

    public TopStory(Type type, List<Activity> activityItems) {
        this.type = type;
        this.activityItems = activityItems;
    }
}
