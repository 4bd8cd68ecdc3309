package gauges;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

import gaugedata.GaugeReading;

/**
 * Collects memory readings of the app's process.
 */
public class GaugeReadingCollector {
    public final ConcurrentLinkedQueue<GaugeReading> readings = new ConcurrentLinkedQueue<>();

    public GaugeReading collect(Timer timer) {
        if (timer == null) {
            return null;
        }
        Runtime runtime = Runtime.getRuntime();
        return new GaugeReading(timer.getMicros(), runtime.totalMemory() - runtime.freeMemory());
    }
}
