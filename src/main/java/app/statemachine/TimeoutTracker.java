/*
 * Pairs the Handler that TimeoutTasks are posted on with the timedOut flag that StateProcessor and
 * TimeoutTask set to silence pending timers.
 */
package app.statemachine;

import android.os.Handler;

import logging.Logger;

public class TimeoutTracker<S extends Enum<S> & StateProvider<M>, M extends Enum<M>
        & TimeoutProvider>{
    public final Logger logger;
    public boolean timedOut;
    public final Handler handler;

    public TimeoutTracker(Handler handler, Logger logger) {
        this.handler   = handler;
        this.logger    = logger;
    }
}
