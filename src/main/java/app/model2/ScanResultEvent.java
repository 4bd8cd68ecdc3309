package app.model2;

/**
 * Posted when a queued label scan has been matched: the local id of the wine it found.
 */
public class ScanResultEvent {
    public final long localWineId;

    public ScanResultEvent(long localWineId) {
        this.localWineId = localWineId;
    }
}
