package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineImage;

public class WineImageBackend extends WineImage {
    public ImageVariations variations;
    public String variation_small_square;

    public void setVariation_small_square(String variation_small_square) {
        this.variation_small_square = variation_small_square;
    }
}
