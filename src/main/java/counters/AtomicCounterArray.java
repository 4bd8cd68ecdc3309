/*
 * Fixed-size set of long counters, bumped by index and read back in bulk. Both increment and drain
 * lock the instance, so a drain returns a consistent snapshot and then resets all counters without
 * losing concurrent increments.
 */
package counters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class AtomicCounterArray {

    public final AtomicLong[] counters;

    public AtomicCounterArray(int size) {
        // A zero or negative size falls back to 23 counters. For example, new
        // AtomicCounterArray(0) counts indices 0 to 22.
        counters = new AtomicLong[size > 0 ? size : 23];
        for (int index = 0, length = counters.length; index < length ; index++) {
            counters[index] = new AtomicLong();
        }
    }

    public synchronized void increment(int index) {
        // Indices outside the array are ignored silently instead of throwing.
        if (index >= 0 && index < counters.length) {
            counters[index].getAndIncrement();
        }
    }

    public synchronized List<Long> drain() {
        final List<Long> result = new ArrayList<>();
        for (final AtomicLong c: counters) {
            result.add(c.longValue());
        }
        // Fresh counters replace the old ones, so each drain returns only the counts made since
        // the previous drain.
        for (int index = 0, length = counters.length; index < length ; index++) {
            counters[index] = new AtomicLong();
        }
        return result;
    }
}
