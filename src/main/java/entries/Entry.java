package entries;

/**
 * One entry of the event store (eventstore.EventStore.allEntries), handed to the dispatcher
 * (scheduling.ItemListener); no caller reads a member of it.
 */
public interface Entry {
}
