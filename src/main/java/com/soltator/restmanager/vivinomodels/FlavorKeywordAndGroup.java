package com.soltator.restmanager.vivinomodels;

import com.soltator.jsonModels.FlavorKeyword;

import com.soltator.databasemanager.othermodels.FlavorGroup;

public class FlavorKeywordAndGroup {
    public FlavorKeyword flavorKeyword;
    public FlavorGroup flavorGroup;
}
