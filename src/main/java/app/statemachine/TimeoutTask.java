/*
 * StateProcessor posts one of these per metric. When it fires, it reports the metric's timeout to
 * every listener, unless the tracker has already timed out or the machine exempts that metric.
 */
package app.statemachine;

import java.util.Iterator;

public class TimeoutTask implements Runnable {
    public final TimeoutTracker owner;
    public final StateMachine machine;
    public final Enum metric;


    public TimeoutTask(TimeoutTracker owner, StateMachine machine, Enum metric) {
        this.owner = owner;
        this.machine = machine;
        this.metric = metric;
    }

    @Override
    public void run() {
        if (!owner.timedOut && !machine.exemptMetrics.contains(metric)) {
            owner.logger.log(2, "Metric {} timed out after {} ms", new Object[]{metric.name(),
                    ((TimeoutProvider) metric).getTimeoutMs()});

            for (Iterator iterator = machine.listeners.iterator(); iterator.hasNext(); ) {
                StateListener listener = (StateListener) iterator.next();
                listener.onTimeout(metric);
            }
            // Clearing the tracker's handler and setting timedOut keeps the other pending metrics
            // of the same state from also reporting.
            owner.handler.removeCallbacksAndMessages(null);
            owner.timedOut = true;
        }
    }
}
