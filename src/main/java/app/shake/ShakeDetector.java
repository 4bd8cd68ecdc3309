package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import analytics.Analytics;

import com.soltator.activities.ActivityProjectOrange;

/**
 * Detects shaking with the accelerometer sensor.
 */
public class ShakeDetector implements SensorEventListener {

	// Old samples are only dropped while the window holds at least this many.
	private static final int MINIMUM_SAMPLES = 4;
	// The minimum squared strength required for a sample to count as shaking
	private static final float MINIMUM_SHAKE_STRENGTH_SQ = 13 * 13;
	// We check if the sample has been recording for long enough
	private static final long MINIMUM_SAMPLE_DURATION_NS = 250000000;
	// Samples older than this, relative to the newest one, are dropped from the window.
	private static final long MAX_TIME_BETWEEN_SAMPLES_NS = 500000000;

	public Sensor sensor;

	public final SampleWindow window = new SampleWindow();

	public final Host host;
	public interface Host { }

	public ShakeDetector(Host host) {
		this.host = host;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// ignore
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		final float[] values = event.values;

		final boolean isShaking;
		float x = values[0];
		float y = values[1];
		float z = values[2];

		// Squared magnitude compared with 13 * 13 avoids a square root; for example (10, 9, 0)
		// gives 181 > 169, so it counts as shaking.
		float vectorSum = x * x + y * y + z * z;
		isShaking = vectorSum > MINIMUM_SHAKE_STRENGTH_SQ;

		final long now = event.timestamp;

		boolean shake = false;
		SampleWindow w = window;
		long threshold = now - MAX_TIME_BETWEEN_SAMPLES_NS;
		// Trims from the head while older than 500 ms behind this sample, but never below four
		// samples.
		for (; w.size >= MINIMUM_SAMPLES && w.head != null && threshold - w.head.timestamp > 0; ) {
			Sample block = w.head;
			if (block.shaking) {
				w.shakeCount--;
			}
			w.size--;
			w.head = block.next;
			if (w.head == null) {
				w.tail = null;
			}
			// Returned nodes are reused by obtain(), so no new Sample is allocated per event once
			// the pool warms up.
			w.pool.release(block);
		}

		// Push the new sample onto the window.
		Sample reusedObject = w.pool.obtain();
		reusedObject.timestamp = now;
		reusedObject.shaking = isShaking;
		reusedObject.next = null;
		// Now add new sample to end of window.
		if (w.tail != null) {
			w.tail.next = reusedObject;
		}
		w.tail = reusedObject;
		if (w.head == null) {
			w.head = reusedObject;
		}
		w.size += 1;
		if (isShaking) {
			w.shakeCount += 1;
		}

		// Check for a shake: at least three quarters of the samples must be shaking.
		SampleWindow r = window;
		// (size >> 1) + (size >> 2) is three quarters rounded down; with 10 samples it needs 5 + 2
		// = 7 shaking ones.
		shake = r.tail != null && r.head != null
				&& (r.tail.timestamp - r.head.timestamp) >= MINIMUM_SAMPLE_DURATION_NS
				&& (r.shakeCount >= (r.size >> 1) + (r.size >> 2));

		if (shake) {
			SampleWindow samples = window;
			// The window is emptied after a shake, so the same motion needs a fresh 250 ms of
			// samples before it fires again.
			while (samples.head != null) {
				Sample sample = samples.head;
				samples.head = sample.next;
				samples.pool.release(sample);
			}
			samples.tail = null;
			samples.size = 0;
			samples.shakeCount = 0;

			//handle the easter egg
			ActivityProjectOrange activity = (ActivityProjectOrange)host;
			try {
				activity.analyticsTracker.track(Analytics.AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG, "easter egg", "shake");
				activity.easterEggPlayer.start();
			} catch (Exception ignore) {
			}
		}
	}

	public static class SampleWindow {
		public final NodePool pool = new NodePool();
		public Sample head;
		public Sample tail;
		public int size;
		public int shakeCount;
	}

	public static class Sample {
		public long timestamp;
		public boolean shaking;
		public Sample next;
	}

	/**
	 * Singly linked free list of released samples; obtain and release work at its head.
	 */
	public static class NodePool {
		public Sample head;

		// Reuses a released sample if one is available.
		Sample obtain() {
			Sample sample = head;
			if (sample == null) {
				return new Sample();
			}
			head = sample.next;
			return sample;
		}

		void release(Sample sample) {
			sample.next = head;
			head = sample;
		}
	}
}
