package app.events;

import d9.ShopOnboardingBand;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pushes elements to a queue through the scheduler and reports when either the
 * number of elements or their size reaches a threshold.
 *
 * @param <T> Type of data contained in the queue.
 */
public class EventBatcher<T extends ys.a_2> implements
        TaskListener<T> {

    /**
     * Counts and sizes since the last time a threshold was reached.
     */
    public final AtomicInteger count;
    public final AtomicLong bytes;
    public final long maxBytes;
    public final int maxCount;
    public final ys.d_2<T> buffer;
    public final ls.e_2 scheduler;
    public final ls.i_2 source;

    public EventBatcher(
            final ls.i_2 source,
            final ys.d_2<T> queue,
            final int maxCount,
            final long maxBytes,
            final ls.e_2 scheduler) {
        this.source = source;
        this.buffer = Objects.requireNonNull(queue);
        this.scheduler = Objects.requireNonNull(scheduler);
        this.count = new AtomicInteger(0);
        this.bytes = new AtomicLong(0);
        this.maxCount = maxCount;
        this.maxBytes = maxBytes;
    }

    /**
     * Adds an element to the queue
     *  @param element Element to push to the queue.
     *
     * @return result Has the queue reached its limit?
     */
    public boolean addAndCheckFull(T element) {

        final app.events.QueuedTask queuedTask = new app.events.QueuedTask(this, element);
        // The push is left to the scheduler, so the element may not be in the buffer yet when this
        // returns; the counters are updated at once.
        scheduler.c(queuedTask, null);

        // the counters are reset once either threshold is reached
        final int updatedCount = count.addAndGet(1);
        final long updatedBytes = bytes.addAndGet(element.getSizeInBytes());
        final boolean result =
                (updatedCount >= maxCount || updatedBytes >= maxBytes);

        if (result) {
            count.set(0);
            bytes.set(0);
        }

        return result;
    }

    /**
     * Adds back the records and bytes reported as not sent by a failed task of this source.
     */
    @Override
    public void m(ShopOnboardingBand info) {
        // Only errors from this batcher's own source count. info.data must be a Map. A missing key
        // adds 0, and a non-numeric value throws NumberFormatException.
        if (source.equals(info.type)
                && info.status.equals(ls.d_2.ERROR)) {
                Object counter = ((Map) info.data).get("NON_SENT_RECORDS");
                // Unsent records count toward the next threshold. A value of "5" adds 5 to count.
                count.addAndGet(counter != null ? Integer.parseInt(counter.toString()) : 0);
                counter = ((Map) info.data).get("NON_SENT_BYTES");
                bytes.addAndGet(counter != null ? Long.parseLong(counter.toString()) : 0L);
        }
    }

}
