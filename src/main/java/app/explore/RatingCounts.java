package app.explore;

/**
 * A user's counts as the experiment service sends them: ratings, reviews, wish-listed wines,
 * vintages, and orders when known.
 */
public class RatingCounts {
    public int ratingsCount;
    public int reviewsCount;
    public int wishWinesCount;
    public int vintagesCount;
    public Integer ordersCount;
}
