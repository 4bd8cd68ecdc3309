package app.statemachine;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Steps through the states of an enum in order. Each state names the events (metrics) that must
 * happen before the machine moves on; setEvent records them and update queues every state that
 * is now reached, which StateProcessor then applies on the holder's handler. A target state, when
 * set, is moved to directly.
 */
public class StateMachine<S extends Enum<S> & StateProvider<M>, M extends Enum<M> & TimeoutProvider> {
    public final S[] states;
    public final StateHolder<S, M> stateHolder;
    public final TimeoutTracker<S, M> timeoutTracker;
    public final Set<StateListener<S, M>> listeners = new CopyOnWriteArraySet<>();
    public final Set<M> exemptMetrics = new HashSet<>();
    public final Set<M> events = new HashSet<>();
    public Enum currentState;
    /** The last state queued for processing. */
    public S queuedState;
    public S endState;
    public S targetState;

    public StateMachine(Class<S> stateClass, StateHolder<S, M> stateHolder, TimeoutTracker<S, M> timeoutTracker) {
        this.states = stateClass.getEnumConstants();
        this.stateHolder = stateHolder;
        this.timeoutTracker = timeoutTracker;
    }

    public synchronized void setEvent(M event, boolean happened) {
        if (happened) {
            events.add(event);
        } else {
            events.remove(event);
        }
    }

    public synchronized void update() {
        if (targetState != null) {
            S target = targetState;
            targetState = null;
            queue(target);
            return;
        }
        S state = queuedState;
        if (state == null) {
            queue(states[0]);
            state = states[0];
        }
        while (state.ordinal() < states.length - 1 && eventsHappened(state)) {
            state = states[state.ordinal() + 1];
            queue(state);
        }
    }

    public boolean eventsHappened(S state) {
        for (M event : state.getStates()) {
            if (!events.contains(event)) {
                return false;
            }
        }
        return true;
    }

    public void queue(S state) {
        queuedState = state;
        stateHolder.stateQueue.add(state);
        stateHolder.handler.post(new StateProcessor(stateHolder, this));
    }
}
