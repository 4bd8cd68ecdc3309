/*
 * Holds the connection, response converter and event dispatcher taken from a Config, and registers
 * itself with the config's notifier when constructed. State-change and error callbacks can
 * therefore reach it once construction ends. The session is assigned later through setSession and
 * stays null until then. The static block creates one class-wide logger named after the class's
 * simple name.
 */
package app.session2;

import app.client.AddressMappingUtils;
import app.client.ApiClient;
import app.convert.ResponseConverter;
import app.events.EventType;
import app.events.EventTypes;
import app.rendavan.ChatEventDispatcher;
import app.logging.Logger2;
import app.retry.RetryConnection;
import app.session.Session;
import app.state.ClientState;

import java.util.Set;

public class ClientSession implements ApiClient {

    public static final Logger2 logger;

    public final ResponseConverter scheduler;

    public final ChatEventDispatcher parser;

    public final RetryConnection connection;

    public Session session;

    static {
        // The event type set is read before the logger is created
        Set<EventType> eventTypes = EventTypes.ALL;
        logger = new Logger2(ClientSession.class.getSimpleName(), null);
    }

    public ClientSession(Config config) {
        connection = config.connection;
        scheduler = config.scheduler;
        parser = config.parser;

        // Config options must be non-null here, or construction fails with a NullPointerException.
        config.options.notifier.listeners.add(this);
    }

    @Override
    public void setSession(Session session) {
        this.session = session;
    }

    @Override
    public void onStateChanged(ClientState oldState, ClientState newState) {

    }

    @Override
    public void onError(Throwable t) {

    }

    public static class Config {

        public AddressMappingUtils options;
        public RetryConnection connection;
        public ResponseConverter scheduler;
        public ChatEventDispatcher parser;
    }
}
