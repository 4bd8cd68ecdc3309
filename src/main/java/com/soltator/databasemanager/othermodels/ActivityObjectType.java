package com.soltator.databasemanager.othermodels;

public enum ActivityObjectType {
    user_vintage, user, vintage, toplist, menu_scan, style, story, grouped, header, onboarding, registerNow, topStories, web_content
}
