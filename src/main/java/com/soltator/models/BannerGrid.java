package com.soltator.models;

import java.util.List;

/**
 * A band of banners, each with a title, an image and an optional link.
 */
public class BannerGrid extends ChapterContentItemBase {
    public List<Banner> banners;

    public static class Banner {
        public String title;
        public String image;
        public String link;
    }
}
