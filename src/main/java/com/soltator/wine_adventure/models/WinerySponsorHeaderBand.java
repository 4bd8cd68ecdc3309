package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.models.ChapterContentItemBase;

/**
 * The header item of an adventure sponsored by a winery: the winery shown with its image, name
 * and region.
 */
public class WinerySponsorHeaderBand extends ChapterContentItemBase {
    public Winery winery;
}
