/*
 * Holds immutable session settings copied from a mutable builder: the chat settings and an enabled
 * flag that stays true unless the builder clears it.
 */
package app.session;

import chat.client.ChatSettings;

public class SessionConfig {

    /** Chat settings */
    public final ChatSettings backend;

    /** Enabled flag (default true) */
    public final boolean enabled;

    public SessionConfig(SessionConfigBuilder builder) {
        backend = builder.backend;
        enabled = builder.enabled;
    }

    public static class SessionConfigBuilder {

        public ChatSettings backend;

        public boolean enabled = true;

    }

}
