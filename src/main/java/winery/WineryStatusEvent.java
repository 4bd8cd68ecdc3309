package winery;

/**
 * Posted when a synced vintage's winery, and its sponsorship, is known locally.
 */
public class WineryStatusEvent {
    public final long vintageId;
    public final long wineryId;

    public WineryStatusEvent(long vintageId, long wineryId) {
        this.vintageId = vintageId;
        this.wineryId = wineryId;
    }
}
