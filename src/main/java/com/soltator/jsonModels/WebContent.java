package com.soltator.jsonModels;

public class WebContent {
    public int id;
    public String headline;
    public String image;
    public String title;
    public String excerpt;
    public String url;

    public int getId() {
        return id;
    }
    public String getHeadline() {
        return headline;
    }
    public String getImage() {
        return image;
    }
    public String getTitle() {
        return title;
    }
    public String getExcerpt() {
        return excerpt;
    }
    public String getUrl() {
        return url;
    }
}
