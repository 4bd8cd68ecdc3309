package com.soltator.jsonModels;

public class StoryBackend {
    public long id;
    public ActivityItemBase activity;
}
