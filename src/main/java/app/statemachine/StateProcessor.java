/*
 * Applies the next queued state to a StateMachine by popping the head of the holder's queue and
 * making it current. It then resets the timeout timers and tells each listener about the change. A
 * run handles at most one state, so each queued state needs its own run.
 */
package app.statemachine;

import java.util.Iterator;

public class StateProcessor implements Runnable{

    public final StateMachine machine;
    public final StateHolder stateHolder;

    public StateProcessor(StateHolder<?, ?> stateHolder, StateMachine<?, ?> machine) {
        this.stateHolder = stateHolder;
        this.machine     = machine;
    }

    @Override
    public void run() {
        // An empty queue is logged and skipped, since pop would throw NoSuchElementException.
        if (stateHolder.stateQueue.isEmpty()) {
            stateHolder.logger.log(4, "State queue is empty.");
            return;
        }

        Enum state = (Enum) stateHolder.stateQueue.pop();

        stateHolder.logger.log(2, "Processing state {}", new Object[]{state.name()});

        Enum old       = machine.currentState;
        machine.currentState = state;

        Enum lastState = machine.states[machine.states.length - 1];
        // The last constant of machine.states is terminal: pending timeouts and holder callbacks
        // are dropped, and timedOut keeps any late TimeoutTask silent.
        if (state == lastState) {
            machine.timeoutTracker.handler.removeCallbacksAndMessages(null);
            machine.timeoutTracker.timedOut = true;
            machine.stateHolder.handler.removeCallbacksAndMessages(null);
        } else {
            // The previous state's timers are cancelled before this state's metrics start; a
            // metric returning 5000 posts a TimeoutTask that fires 5000 ms later.
            machine.timeoutTracker.handler.removeCallbacksAndMessages(null);

            for (Enum metric: ((StateProvider) state).getStates()) {
                if (((TimeoutProvider) metric).getTimeoutMs() != null && ((TimeoutProvider) metric).getTimeoutMs() > 0) {
                    machine.timeoutTracker.logger.log(2, "Starting timeout for metric: {} on state: {}",
                            new Object[]{metric.name(), state.name()});
                    machine.timeoutTracker.handler.postDelayed(
                            new TimeoutTask(machine.timeoutTracker, machine, metric),
                            ((TimeoutProvider) metric).getTimeoutMs());
                }
            }
        }

        for (Iterator iterator = machine.listeners.iterator(); iterator.hasNext(); ) {
            StateListener listener = (StateListener) iterator.next();
            listener.onStateChanged(state, old);
        }
    }
}
