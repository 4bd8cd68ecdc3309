package com.soltator.restmanager.jsonModels;

import java.io.Serializable;
import java.util.List;

import annotations.JsonKey;

/**
 * All filters are nullable boxed types or lists, so an absent key reads as null rather than a zero
 * default.
 */
public class CaseParameters implements Serializable {

    @JsonKey("country_codes")
    public List<String> countryCodes;

    @JsonKey("min_rating")
    public Float minRating;

    @JsonKey("min_bottle_price")
    public Float minBottlePrice;

    @JsonKey("max_case_price")
    public Float maxCasePrice;

    @JsonKey("wine_type_ids")
    public List<Long> wineTypeIds;

    @JsonKey("grape_ids")
    public List<Long> grapeIds;

    @JsonKey("region_ids")
    public List<Long> regionIds;

    @JsonKey("wine_style_id")
    public Long wineStyleId;

    @JsonKey("merchant_id")
    public Long merchantId;

    @JsonKey("offers_only")
    public Boolean offersOnly;

    @JsonKey("grape_filter")
    public String grapeFilter;
}
