/*
 * Lets a state enum list the metrics whose timeouts start when it is entered.
 */
package app.statemachine;

public interface StateProvider<M extends Enum<M> & TimeoutProvider> {
    M[] getStates();
}
