package app.model2;

/**
 * Posted on the event bus when the user's vintages changed; MyWinesFragment refreshes its list on
 * it.
 */
public class VintagesUpdatedEvent {
}
