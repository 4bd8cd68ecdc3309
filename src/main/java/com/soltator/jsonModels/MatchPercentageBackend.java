package com.soltator.jsonModels;

public class MatchPercentageBackend {
    public Integer matchPercentage;
    public com.soltator.databasemanager.vivinomodels.MatchPercentage.Status status;
}
