package gaugedata;

/**
 * One CPU time reading of the app's process: when it was taken and the time used so far.
 */
public class GaugeSample {
    public final long timestampMicros;
    public final long cpuTimeMillis;

    public GaugeSample(long timestampMicros, long cpuTimeMillis) {
        this.timestampMicros = timestampMicros;
        this.cpuTimeMillis = cpuTimeMillis;
    }
}
