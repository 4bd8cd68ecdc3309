package reviews;

/**
 * Posted when the winery reviews of a vintage have been synced.
 */
public class ReviewsSynced {
    public final long vintageId;

    public ReviewsSynced(long vintageId) {
        this.vintageId = vintageId;
    }
}
