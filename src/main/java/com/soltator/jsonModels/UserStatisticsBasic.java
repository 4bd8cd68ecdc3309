package com.soltator.jsonModels;

public class UserStatisticsBasic {
    public int followersCount;
    public int ratingsCount;
}
