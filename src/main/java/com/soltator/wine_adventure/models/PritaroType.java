package com.soltator.wine_adventure.models;

/**
 * What a pritaro page celebrates for one adventure (PritaroHelper.getPritaroTypes): 1 = adventure
 * just started, 2 = chapter just unlocked, 3 = chapter just completed, 4 = adventure completed,
 * 5 = progress without a recent event.
 */
public enum PritaroType {
    Type_1,
    Type_2,
    Type_3,
    Type_4,
    Type_5
}
