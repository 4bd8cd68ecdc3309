/*
 * Debounces string delivery. Each dispatch cancels the pending timer, then delivers at once on the
 * caller's thread or schedules delivery after timerDelay on a Timer thread, so only the last of a
 * rapid series arrives.
 */
package app.feed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Delivers a string after <tt>timerDelay</tt> ms; a newer dispatch cancels the pending one.
 */
public class DelayedDispatcher {

    /**
     * Receives the dispatched strings.
     */
    public interface StringCallback {
        void deliver(String val);
    }

    public DelayedDispatcher(long timerDelay, StringCallback outputCallback) {
        this.timerDelay = timerDelay;
        this.callback = outputCallback;
    }

    public void dispatch(final String value, boolean immediate) {
        if (timer != null) {
            timer.cancel();
        }
        if (!immediate) {
            // A new Timer is needed each time because a cancelled Timer cannot schedule again.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    callback.deliver(value);
                }
            }, timerDelay);
        } else {
            callback.deliver(value);
        }
    }

    public final StringCallback callback;
    public final long timerDelay;
    public Timer timer;
}
