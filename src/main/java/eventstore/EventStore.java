package eventstore;

import entries.Entry;

/**
 * Store of the entries waiting to be dispatched.
 */
public interface EventStore {
    Iterable<Entry> allEntries();
}
