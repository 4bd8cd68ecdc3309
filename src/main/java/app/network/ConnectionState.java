/*
 * Names four connection states: unknown, connected, switching and disconnected.
 */
package app.network;

public enum ConnectionState {
    UNKNOWN,
    CONNECTED,
    SWITCHING,
    DISCONNECTED
}
