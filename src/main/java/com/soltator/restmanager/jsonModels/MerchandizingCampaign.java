package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.io.Serializable;
import java.util.List;

import annotations.JsonKey;

public class MerchandizingCampaign implements Serializable {

    /**
     * Not annotated on the field; the JSON "type" key goes through the setter below.
     */
    private Type type;

    @JsonKey("headline")
    public String headline;

    /**
     * No JsonKey, so this is not read from the payload under the annotation scheme used elsewhere.
     */
    public String headlineColor;

    @JsonKey("image")
    public Image image;

    @JsonKey("subheader")
    public String subheader;

    @JsonKey("action_button")
    public String actionButton;

    @JsonKey("content")
    public String content;

    @JsonKey("pitch")
    public String pitch;

    public List<Long> vintages;

    @JsonKey("deeplink")
    public String deeplink;

    @JsonKey("explore_query")
    public String exploreQuery;

    @JsonKey("case_background_image")
    public String caseBackgroundImage;

    @JsonKey("card_background_image")
    public String cardBackgroundImage;

    @JsonKey("card_foreground_image")
    public String cardForegroundImage;

    @JsonKey("case_parameters")
    public CaseParameters caseParameters;

    public List<Vintage> loadedVintages = null;

    public MixedCase loadedMixedCase;

    public Long cmsContentId;
    public String cmsCampaignName;
    public String cmsCampaignType;
    public String cmsSlug;

    @JsonKey("type")
    public Type getType() {
        return type;
    }

    @JsonKey("type")
    public void setType(String type) {
        // Upper-cases the raw value, e.g. "explore_band" becomes EXPLORE_BAND; an unknown or null
        // value throws rather than leaving type null.
        this.type = Type.valueOf(type.toUpperCase());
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
     * Always initialized, so config is non-null even when the payload lacks it.
     */
    public MerchandizingConfig config = new MerchandizingConfig();

    public static class Image implements Serializable {
        @JsonKey("mobile")
        public String mobile;

        @JsonKey("desktop")
        public String desktop;
    }

}
