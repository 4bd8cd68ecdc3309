/*
 * Callbacks that StateProcessor and TimeoutTask invoke on state changes and timeouts.
 */
package app.statemachine;

public interface StateListener<S extends Enum<S> & StateProvider<M>, M extends Enum<M>
        & TimeoutProvider> {

    void onStateChanged(S currentState, S oldState);

    void onTimeout(M metric);
}
