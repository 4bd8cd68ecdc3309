package com.soltator.restmanager.vivinomodels;

/**
 * One grape the user has rated, with the user's level for it.
 */
public class UserRatedGrapeBackend {
    public Long grapeId;
    public Long levelId;
    public Float ratingsAverage;
    public Integer ratingsCount;
}
