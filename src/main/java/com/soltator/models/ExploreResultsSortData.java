/*
 * Pairs each sort choice's menu item id with the field to order by and its direction. Callers can
 * look a choice up by menu id or by its orderBy and order strings, and get back a label resource
 * for it. Both lookups return HIGHEST_RATED when nothing matches, so callers always receive a
 * constant, never null.
 */
package com.soltator.models;

import com.soltator.views.R;

public enum ExploreResultsSortData {
    HIGHEST_RATED(R.id.action_highest_rated, "ratings_average", "desc"),
    MOST_POPULAR(R.id.action_most_popular, "ratings_count", "desc"),
    PRICE_HIGHEST_FIRST(R.id.action_price_highest_first, "price", "desc"),
    PRICE_LOWEST_FIRST(R.id.action_price_lowest_first, "price", "asc"),
    MOST_DISCOUNTED(R.id.action_most_discounted, "discount_percent", "desc");

    public final int sortById;
    public final String orderBy;
    public final String order;

    ExploreResultsSortData(int sortById, String orderBy, String order) {
        this.sortById = sortById;
        this.orderBy = orderBy;
        this.order = order;
    }

    /**
     * An id from any other menu item falls through to HIGHEST_RATED rather than failing.
     */
    public static ExploreResultsSortData getExploreResultsSortData(int sortById) {
        if (sortById == R.id.action_highest_rated) {
            return HIGHEST_RATED;
        } else if (sortById == R.id.action_most_popular) {
            return MOST_POPULAR;
        } else if (sortById == R.id.action_price_highest_first) {
            return PRICE_HIGHEST_FIRST;
        } else if (sortById == R.id.action_price_lowest_first) {
            return PRICE_LOWEST_FIRST;
        } else if (sortById == R.id.action_most_discounted) {
            return MOST_DISCOUNTED;
        } else return HIGHEST_RATED;
    }

    /**
     * Matches this constant's own id, and every constant carries one of the five ids, so each
     * constant gets its own label.
     */
    public int getSortByText() {
        if (sortById == R.id.action_highest_rated) {
            return R.string.highest_rated;
        } else if (sortById == R.id.action_most_popular) {
            return R.string.most_popular;
        } else if (sortById == R.id.action_price_highest_first) {
            return R.string.price_colon_highest_first;
        } else if (sortById == R.id.action_price_lowest_first) {
            return R.string.price_colon_lowest_first;
        } else if (sortById == R.id.action_most_discounted) {
            return R.string.most_discounted;
        } else return R.string.empty;
    }

    /**
     * Linear scan over values() in which both strings must match exactly. For example, ("price",
     * "asc") gives PRICE_LOWEST_FIRST, while ("price", null) or "ASC" falls through to
     * HIGHEST_RATED. Null arguments don't throw, because equals is called on the constant's own
     * field.
     */
    public static ExploreResultsSortData getExploreResultsSortData(String orderBy, String order) {
        for (ExploreResultsSortData exploreResultsSortData : ExploreResultsSortData.values()) {
            if (exploreResultsSortData.orderBy.equals(orderBy)
                    && exploreResultsSortData.order.equals(order)) {
                return exploreResultsSortData;
            }
        }
        return HIGHEST_RATED;
    }
}
