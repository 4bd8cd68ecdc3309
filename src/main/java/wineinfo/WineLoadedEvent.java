package wineinfo;

/**
 * Posted when the wine of a synced vintage is stored locally.
 */
public class WineLoadedEvent {
    public final long vintageId;
    public final long wineId;

    public WineLoadedEvent(long vintageId, long wineId) {
        this.vintageId = vintageId;
        this.wineId = wineId;
    }
}
