/*
 * Describes a merchant's mixed wine case, whose contents pair items with quantities. sameContents
 * compares two cases by building a canonical string for each from vintage id and quantity pairs
 * sorted by id, so list order does not matter.
 */
package com.soltator.restmanager.jsonModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MixedCase implements Serializable {
    @SerializedName("merchant_id")
    public long merchantId;
    @SerializedName("average_rating")
    public float averageRating;
    @SerializedName("contents")
    public List<MixedContent> contents;
    @SerializedName("total_price")
    public float totalPrice;
    @SerializedName("qualify_free_shipping")
    public boolean qualifyFreeShipping;

    private String generateContentsString(List<MixedContent> mixedContentList) {
        if (mixedContentList == null || mixedContentList.isEmpty()) {
            return null;
        }
        // Keyed by vintage id, so a repeated id keeps the last quantity seen; entries missing an
        // item or vintage are skipped.
        HashMap<Long, Object> content = new HashMap<>();
        for (MixedContent mixedContent : mixedContentList) {
            if (mixedContent != null && mixedContent.item != null && mixedContent.item.vintage != null) {
                content.put(mixedContent.item.vintage.getId(), mixedContent.quantity);
            }
        }

        if (content.isEmpty()) {
            return null;
        }
        // Sorting by id makes the string order-independent, e.g. entries 42 with quantity 2 and 7
        // with quantity 1 become "7-1,42-2".
        return content.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(MixedCase::formatEntry)
                .collect(Collectors.joining(","));
    }

    public boolean sameContents(MixedCase mixedCase) {
        // A null or empty list on either side counts as not the same, even when both are empty.
        if (this.contents == null || this.contents.isEmpty() || mixedCase == null || mixedCase.contents == null || mixedCase.contents.isEmpty()) {
            return false;
        }

        String contents1 = generateContentsString(this.contents);
        String contents2 = generateContentsString(mixedCase.contents);
        // An empty string here means no entry had a vintage.
        if (TextUtils.isEmpty(contents1) || TextUtils.isEmpty(contents2)) {
            return false;
        }

        return contents1.equals(contents2);
    }

    public static String formatEntry(Map.Entry entry) {
        return entry.getKey() + "-" + entry.getValue();
    }
}
