/*
 * Bundles an executor, an event store, an item listener and an event logger into one object of
 * final fields; the constructor stores each reference as passed, with no null checks.
 */
package scheduling;

import analytics.EventLogger;
import eventstore.EventStore;

import java.util.concurrent.Executor;

public class SyncComponents {

    public final Executor executor;

    public final EventStore store;

    public final ItemListener dispatcher;

    public final EventLogger eventLogger;

    public SyncComponents(
        Executor executor,
        EventStore store, ItemListener dispatcher, EventLogger eventLogger) {
        this.executor = executor;
        this.store = store;
        this.dispatcher = dispatcher;
        this.eventLogger = eventLogger;
    }
}
