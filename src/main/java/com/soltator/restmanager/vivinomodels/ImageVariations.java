package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

public class ImageVariations {
    public Uri large;
    public Uri small_square;
    public Uri label_medium;
    public Uri label_large;
    public Uri medium;
    public Uri bottle_small;
    public Uri bottle_medium;
    public Uri bottle_large;
    public Uri medium_square;
    public Uri small;
}
