/*
 * Contract with one method that reports a connected flag as a boolean.
 */
package app.network4;

public interface NetworkStatus {
    boolean isConnected();
}
