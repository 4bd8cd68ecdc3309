package com.soltator.jsonModels;

public class MatchPercentageBackend {
    public Float matchPercentage;
    public String status;
}
