/*
 * Carries one vintage detail item with its price map, currency and review data. reviewMap and
 * failedReviews start empty rather than null, so callers can add to them without checks. priceMap,
 * currency and url start null.
 */
package com.soltator.models;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import androidx.collection.LongSparseArray;

public class ExploreShowDetail extends ChapterContentItemBase {
	public Vintage vintage;
	public boolean showAll;
    public LongSparseArray<PriceAvailabilityResponse.Price> priceMap;
    public List<Long> failedReviews = new ArrayList<>();
    public LongSparseArray<ReviewBackend> reviewMap = new LongSparseArray<>(10);
    public int recordsMatched;
    public Currency currency;
    public String url;
}
