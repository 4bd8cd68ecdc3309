package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;

public class UserBackend extends User {
    public UserStatisticsBackend statistics;
    public UserRelationship relationship;
    public WineImageBackend image;
    public WineImageBackend background_image;
    public LastActivityBackend last_activity;
    public String email;
    public String seo_name;
    public String first_name;
    public String last_name;

    public String getSeo_name() {
        return seo_name;
    }
}
