package com.soltator.databasemanager.othermodels;

public enum FollowersType {
    followers, followings
}
