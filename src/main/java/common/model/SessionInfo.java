/*
 * Keeps the name, email, expiry and client of a session. The token, notify flag, endpoint and
 * details arguments are accepted but discarded.
 */
package common.model;

import app.network5.Endpoint;
import app.network5.Named;

import scheduling.RowCallback;

public class SessionInfo {

    public final String name;
    public final String email;
    public final long expiresAt;
    public final RowCallback client;

    /**
     * Callers must still pass all eight arguments, but only four of them are stored.
     */
    @SuppressWarnings("UnusedParameters")
    public SessionInfo(String name, String email, String token, long expiresAt, boolean notify,
                       RowCallback client, Endpoint list, Named details) {

        this.name = name;
        this.email = email;
        this.expiresAt = expiresAt;
        this.client = client;
    }
}
