package reviews;

import model.ReviewsChangedEvent;

/**
 * Posted when the winery reviews of a vintage have been synced: the reviews changed, so review
 * lists reload (EventBus delivers it to ReviewsChangedEvent's subscribers).
 */
public class ReviewsSynced extends ReviewsChangedEvent {
    public final long vintageId;

    public ReviewsSynced(long vintageId) {
        this.vintageId = vintageId;
    }
}
