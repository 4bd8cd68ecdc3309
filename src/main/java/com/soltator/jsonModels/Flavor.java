package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.FlavorGroup;

import java.util.List;

public class Flavor {
    public FlavorGroup group;
    public List<FlavorKeyword> primary_keywords;
}
