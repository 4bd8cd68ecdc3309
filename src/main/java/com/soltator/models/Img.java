package com.soltator.models;

/**
 * An image of the phone's gallery, by its content URL (what the media picker grid shows and hands
 * back when one is tapped).
 */
public class Img {
    public final String contentUrl;

    public Img(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
