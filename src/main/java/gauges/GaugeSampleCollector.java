package gauges;

import android.os.Process;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

import gaugedata.GaugeSample;

/**
 * Collects CPU time samples of the app's process.
 */
public class GaugeSampleCollector {
    public final ConcurrentLinkedQueue<GaugeSample> samples = new ConcurrentLinkedQueue<>();

    public GaugeSample collect(Timer timer) {
        if (timer == null) {
            return null;
        }
        return new GaugeSample(timer.getMicros(), Process.getElapsedCpuTime());
    }
}
