package events;

/**
 * Posted when a review has been deleted on the server.
 */
public class ReviewDeletedEvent {
}
