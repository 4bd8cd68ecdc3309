package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.WineImage;

public class BasicUser {
    public long id;
    public String alias;
    public WineImage image;
    public UserStatisticsBasic userStatistics;
    public UserRelationship userRelationship;
    public UserVisibility visibility;
}
