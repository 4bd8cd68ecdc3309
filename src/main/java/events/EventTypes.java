package events;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Sets of log event kinds; every kind is registered.
 */
public final class EventTypes {
    public static final Set<EventType> ALL = Collections.unmodifiableSet(EnumSet.allOf(EventType.class));
    public static final Set<EventType> all = ALL;
    public static final Set<EventType> registered = ALL;

    private EventTypes() {
    }
}
