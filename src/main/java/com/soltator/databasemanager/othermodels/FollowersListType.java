package com.soltator.databasemanager.othermodels;

public enum FollowersListType {
    common_list, other_list
}
