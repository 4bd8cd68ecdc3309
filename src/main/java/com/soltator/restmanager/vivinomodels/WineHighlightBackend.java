package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineHighlightType;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

/**
 * One highlighted vintage of a wine (best rated, best value, ...) as the highlights endpoint
 * returns it: the vintage, why it is highlighted, and its year, ratings and price.
 */
public class WineHighlightBackend {
    public long vintage_id;
    public WineHighlightType highlight_type;
    public Metadata metadata;

    public static class Metadata {
        public long wine_id;
        public String vintage_year;
        public float ratings_average;
        public long ratings_count;
        public PriceAvailabilityResponse.Price price;
    }
}
