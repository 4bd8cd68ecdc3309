/*
 * Serializable model of a marketplace editorial item, marked deprecated. Fields without
 * @SerializedName use their own names as keys; conditions, case parameters and location use
 * explicit keys. The section constants are the lower-case forms of the MerchandizingConfig.Section
 * names, and the Type constants are the lower-case forms of five MerchandizingCampaign.Type names.
 */
package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.othermodels.Image;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MarketEditorial implements Serializable {

    public Long id;

    public String type;

    public String headline;

    public String subheader;

    public String content;

    public String pitch;

    public String preface;

    public String intro;

    public Image image;

    public List<String> states;

    /**
     * Holds vintage ids only; the full Vintage objects go in loadedVintages, which starts null.
     */
    public List<Long> vintages;

    public List<Vintage> loadedVintages = null;

    public MixedCase loadedMixedCase;

    @SerializedName("conditions")
    public Conditions conditions;

    @SerializedName("case_parameters")
    public CaseParameters caseParameters;

    @SerializedName("location")
    public Location location;

    public String explore_query;

    public String action_button;

    public String case_background_image;

    public String card_background_image;

    public String card_foreground_image;

    /**
     * min and max are primitive ints, so a missing key leaves 0.
     */
    public static class SplitTest implements Serializable {
        @SerializedName("key")
        public String key;

        @SerializedName("min")
        public int min;

        @SerializedName("max")
        public int max;
    }

    /**
     * Dates stay raw strings here, whereas MerchandizingConfig.Validity parses them into Date.
     */
    public static class Validity implements Serializable {
        @SerializedName("valid_from")
        public String validFrom;

        @SerializedName("valid_until")
        public String validUntil;
    }

    public static class Conditions implements Serializable {

        @SerializedName("states")
        public List<String> states;

        @SerializedName("app_language")
        public List<String> appLanguage;

        @SerializedName("validity")
        public Validity validity;

        @SerializedName("split_test")
        public SplitTest splitTest;
    }

    public static class Location implements Serializable {
        @SerializedName("section")
        public String section;

        /**
         * Primitive, so an absent index reads as 0.
         */
        @SerializedName("index")
        public int index;
    }

    /**
     * E.g. "in_supercards" matches MerchandizingConfig.Section.IN_SUPERCARDS once it is
     * upper-cased.
     */
    public static final String TOP = "top";

    public static final String ABOVE_SUPERCARDS = "above_supercards";

    public static final String IN_SUPERCARDS = "in_supercards";

    public static final String BELOW_SUPERCARDS = "below_supercards";

    /**
     * The two editorial card types in MerchandizingCampaign.Type have no constant here.
     */
    public static class Type {

        public static final String CASE = "case";

        public static final String BAZOOKA = "bazooka";

        public static final String ARTICLE = "article";

        public static final String EXPLORE_BAND = "explore_band";

        public static final String VINTAGES_LIST_BAND = "vintages_list_band";

    }
}
