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
		long threshold = now - MAX_TIME_BETWEEN_SAMPLES_NS;
		// Trims from the head while older than 500 ms behind this sample, but never below four
		// samples.
		for (; window.size >= MINIMUM_SAMPLES && window.head != null && threshold - window.head.timestamp > 0; ) {
			Sample block = window.head;
			if (block.shaking) {
				window.shakeCount--;
			}
			window.size--;
			window.head = block.next;
			if (window.head == null) {
				window.tail = null;
			}
			// Returned nodes are reused by obtain(), so no new Sample is allocated per event once
			// the pool warms up.
			window.pool.release(block);
		}

		// Push the new sample onto the window.
		Sample reusedObject = window.pool.obtain();
		reusedObject.timestamp = now;
		reusedObject.shaking = isShaking;
		reusedObject.next = null;
		// Now add new sample to end of window.
		if (window.tail != null) {
			window.tail.next = reusedObject;
		}
		window.tail = reusedObject;
		if (window.head == null) {
			window.head = reusedObject;
		}
		window.size += 1;
		if (isShaking) {
			window.shakeCount += 1;
		}

		// Check for a shake: at least three quarters of the samples must be shaking.
		// (size >> 1) + (size >> 2) is three quarters rounded down; with 10 samples it needs 5 + 2
		// = 7 shaking ones.
		shake = window.tail != null && window.head != null
				&& (window.tail.timestamp - window.head.timestamp) >= MINIMUM_SAMPLE_DURATION_NS
				&& (window.shakeCount >= (window.size >> 1) + (window.size >> 2));

		if (shake) {
			// The window is emptied after a shake, so the same motion needs a fresh 250 ms of
			// samples before it fires again.
			while (window.head != null) {
				Sample sample = window.head;
				window.head = sample.next;
				window.pool.release(sample);
			}
			window.tail = null;
			window.size = 0;
			window.shakeCount = 0;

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
