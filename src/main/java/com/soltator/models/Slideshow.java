package com.soltator.models;

import java.util.List;

/**
 * A band that shows a row of images.
 */
public class Slideshow {
    public List<String> images;
}
