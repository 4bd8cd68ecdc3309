package app.events;

/**
 * Posted when the reviews of a vintage could not be loaded.
 */
public class ReviewsFailedEvent {
}
