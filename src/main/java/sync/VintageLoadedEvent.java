package sync;

/**
 * Posted when a vintage's details have been loaded from the server and stored.
 */
public class VintageLoadedEvent {
    public final long vintageId;

    public VintageLoadedEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
