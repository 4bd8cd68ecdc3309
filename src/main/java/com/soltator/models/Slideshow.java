package com.soltator.models;

import java.util.List;

/**
 * A band that shows a row of images.
 */
public class Slideshow extends ChapterContentItemBase {
    public List<String> images;
}
