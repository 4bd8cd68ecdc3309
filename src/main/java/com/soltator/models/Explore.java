/*
 * Carries an explore list item. Gson maps the JSON keys number_of_wines and explore_query onto
 * camel-case fields, while prices, currency, vintages, match count and the callComplete flag are
 * plain public state set elsewhere.
 */
package com.soltator.models;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.Currency;
import java.util.List;

import androidx.collection.LongSparseArray;

public class Explore extends ChapterContentItemBase {
    public boolean showAll;
    @SerializedName("number_of_wines")
    public int numberOfWines;
    public LongSparseArray<PriceAvailabilityResponse.Price> priceMap;
    public Currency currency;
    public String url;
    @SerializedName("explore_query")
    public String exploreQuery;
    public boolean callComplete;
    public List<Vintage> vintages;
    public int recordsMatched;

}
