/*
 * Describes the filters for a wine case: allowed countries, wine types, grapes and regions, a
 * minimum rating and bottle price, a maximum case price, and optional style, merchant and
 * offers-only limits.
 */
package com.soltator.restmanager.jsonModels;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CaseParameters implements Serializable {

    @SerializedName("country_codes")
    public List<String> countryCodes;

    /**
     * The numeric and boolean fields are boxed, so a key absent from the JSON leaves null rather
     * than zero or false.
     */
    @SerializedName("min_rating")
    public Float minRating;

    @SerializedName("min_bottle_price")
    public Float minBottlePrice;

    @SerializedName("max_case_price")
    public Float maxCasePrice;

    @SerializedName("wine_type_ids")
    public List<Long> wineTypeIds;

    @SerializedName("grape_ids")
    public List<Long> grapeIds;

    @SerializedName("region_ids")
    public List<Long> regionIds;

    @SerializedName("wine_style_id")
    public Long wineStyleId;

    @SerializedName("merchant_id")
    public Long merchantId;

    @SerializedName("offers_only")
    public Boolean offersOnly;

    @SerializedName("grape_filter")
    public String grapeFilter;
}
