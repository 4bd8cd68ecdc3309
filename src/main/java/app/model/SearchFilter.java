/*
 * Search criteria fixed at construction, with a nested pair giving the bounds of a range.
 */
package app.model;

import app.explore.ContactField;

public class SearchFilter {
    public final ContactField wine;
    public final int vintageId;
    public final boolean sold;
    public final boolean favorite;
    public final Range2 range;
    public final int rating;
    /**
     * Boxed so it can be null, unlike the primitive rating.
     */
    public final Integer ratingCount;
    public final float score;

    public SearchFilter(ContactField wine, int vintageId, boolean sold, boolean favorite, Range2 range, int rating, Integer ratingCount, float score) {
        this.wine = wine;
        this.vintageId = vintageId;
        this.sold = sold;
        this.favorite = favorite;
        this.range = range;
        this.rating = rating;
        this.ratingCount = ratingCount;
        this.score = score;

    }

    /**
     * Bounds are stored as given; the constructor does not check that min is at most max.
     */
    public static class Range2 {

        public final int min;
        public final int max;

        public Range2(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
