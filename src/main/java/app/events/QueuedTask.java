/*
 * Wraps one element for the scheduler; EventBatcher creates one per added element, and when d runs
 * it calls push on the batcher's buffer.
 */
package app.events;

import d9.ShopOnboardingBand;

public class QueuedTask implements ls.a_2 {

    public final ys.a_2 task;

    public final EventBatcher queue;

    public QueuedTask(app.events.EventBatcher queue, ys.a_2 task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public ShopOnboardingBand d() {
        queue.buffer.push(task);
        // Reports a GENERIC_TASK result, whatever the element was.
        return ShopOnboardingBand.of(ls.i_2.GENERIC_TASK);
    }
}
