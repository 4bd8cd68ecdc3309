package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.io.Serializable;

/**
 * A winery's sponsored presentation on the wine page (the meet-the-winery band and its screen):
 * the winery, its image, a short extract and the full content (markdown with custom views).
 * Serializable: it travels as the ARG_WINERY_SPONSORSHIP_BACKEND extra.
 */
public class WinerySponsorshipBackend implements Serializable {
    @SerializedName("winery_id")
    public long wineryId;
    public WineImageBackend image;
    public String extract;
    public String content;
}
