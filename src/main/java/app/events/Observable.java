package app.events;

/**
 * Something that can be observed; an Observer is told of its events (NoOpObserver ignores them).
 */
public interface Observable {
    interface Observer {
    }
}
