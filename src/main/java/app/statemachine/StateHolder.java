/*
 * Holds the state queue that StateProcessor pops from, with the Handler and Logger used beside it;
 * the deque is thread-safe, so states may be queued from any thread.
 */
package app.statemachine;

import android.os.Handler;

import logging.Logger;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class StateHolder<S extends Enum<S> & StateProvider<M>, M extends Enum<M>
        & TimeoutProvider> {

    public final Handler handler;
    public final Logger logger;
    public final BlockingDeque<S> stateQueue = new LinkedBlockingDeque<>();

    public StateHolder(Handler handler, Logger logger) {
        this.handler   = handler;
        this.logger    = logger;
    }
}
