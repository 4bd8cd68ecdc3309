package com.soltator.databasemanager.othermodels;

public enum ActivityObjectType {
    user_vintage, story, grouped, header, onboarding, registerNow, topStories, web_content
}
