package gaugedata;

/**
 * One memory reading of the app's process: when it was taken and the heap in use.
 */
public class GaugeReading {
    public final long timestampMicros;
    public final long usedMemoryBytes;

    public GaugeReading(long timestampMicros, long usedMemoryBytes) {
        this.timestampMicros = timestampMicros;
        this.usedMemoryBytes = usedMemoryBytes;
    }
}
