/*
 * A key-value preference store that also records analytics events and saves search parameters.
 * Values come back as strings through getString, and the two default methods parse those strings
 * into numbers.
 */
package app.feed;

import android.content.Context;
import android.text.TextUtils;

import analytics.Analytics;
import app.explore.RatingCounts;

import java.io.Serializable;

public interface AppPreferences {
    /**
     * Parses the stored string as a long. An empty or missing value, or one that fails to parse
     * such as "12a", returns defaultValue instead of throwing.
     */
    default Long getLong(String key, long defaultValue) {
        String stringValue = getString(key);
        try {
            return !TextUtils.isEmpty(stringValue) ? Long.parseLong(stringValue) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
    /**
     * Works the same way as getLong but for int, so a value such as "3000000000" that is out of
     * int range also returns defaultValue.
     */
    default Integer getInt(String key, int defaultValue) {
        String stringValue = getString(key);
        try {
            return !TextUtils.isEmpty(stringValue) ? Integer.parseInt(stringValue) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
    void trackEvent(Analytics.AnalyticsEvent event, Serializable... params);
    void removeKey(String key);
    void loadKey(String key);
    void saveSearchParams(Context context, long version, String requestType, boolean hideRegionsFeature, RatingCounts ratingCounts, String Country, String currency, Long minPrice, int ratingFilter, Integer maxPrice, Float maxRating, int sortOrder, Long whiteWinesValue, String userId);
    String getString(String key);
}
