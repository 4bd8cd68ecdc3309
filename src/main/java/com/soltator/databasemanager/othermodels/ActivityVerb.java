package com.soltator.databasemanager.othermodels;

public enum ActivityVerb {
    followed, joined, leveled_up, menu_scan, recommended, reviewed, style, toplist, upgraded, user, web_content
}
