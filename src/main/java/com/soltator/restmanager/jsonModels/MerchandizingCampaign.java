/*
 * Describes a merchandising campaign: display text, mobile and desktop images, vintage ids,
 * deeplink or explore query, and case parameters, plus a MerchandizingConfig for placement,
 * validity and targeting. setType maps a raw type string onto the Type enum, and getType returns
 * that result. loadedVintages, loadedMixedCase and the cms fields carry no @SerializedName.
 */
package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public class MerchandizingCampaign implements Serializable {

    /**
     * Written only by setType, which stores null for an unknown or null string.
     */
    private Type type;

    @SerializedName("headline")
    public String headline;

    public String headlineColor;

    @SerializedName("image")
    public Image image;

    @SerializedName("subheader")
    public String subheader;

    @SerializedName("action_button")
    public String actionButton;

    @SerializedName("content")
    public String content;

    @SerializedName("pitch")
    public String pitch;

    /**
     * Vintage ids only; the full objects go in loadedVintages.
     */
    public List<Long> vintages;

    @SerializedName("deeplink")
    public String deeplink;

    @SerializedName("explore_query")
    public String exploreQuery;

    @SerializedName("case_background_image")
    public String caseBackgroundImage;

    @SerializedName("card_background_image")
    public String cardBackgroundImage;

    @SerializedName("card_foreground_image")
    public String cardForegroundImage;

    @SerializedName("case_parameters")
    public CaseParameters caseParameters;

    public List<Vintage> loadedVintages = null;

    public MixedCase loadedMixedCase;

    public Long cmsContentId;
    public String cmsCampaignName;
    public String cmsCampaignType;
    public String cmsSlug;

    @SerializedName("type")
    public Type getType() {
        return type;
    }

    @SerializedName("type")
    public void setType(String type) {
        // Upper-cases the raw value, e.g. "explore_band" becomes EXPLORE_BAND; an unknown or null
        // value leaves type null.
        try {
            this.type = type == null ? null : Type.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            this.type = null;
        }
    }

    public enum Type {
        ARTICLE,
        CASE,
        BAZOOKA,
        EXPLORE_BAND,
        VINTAGES_LIST_BAND,
        EDITORIAL_CARD_TAKE_UNDER,
        EDITORIAL_CARD_TAKE_OVER
    }

    /**
     * Starts as an empty config, so a campaign built in code has one without extra setup.
     */
    public MerchandizingConfig config = new MerchandizingConfig();

    /**
     * Two image variants keyed mobile and desktop.
     */
    public static class Image implements Serializable {
        @SerializedName("mobile")
        public String mobile;

        @SerializedName("desktop")
        public String desktop;
    }

}
