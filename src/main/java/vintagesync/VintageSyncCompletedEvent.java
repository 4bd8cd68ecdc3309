package vintagesync;

/**
 * Posted when every stage of a vintage's sync has finished.
 */
public class VintageSyncCompletedEvent {
    public final long vintageId;

    public VintageSyncCompletedEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
