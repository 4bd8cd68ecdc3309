/*
 * Gives a metric's timeout in milliseconds; null or non-positive values start no timer.
 */
package app.statemachine;

public interface TimeoutProvider {
    Integer getTimeoutMs();
}
