package events;

/**
 * Posted when the user's reviews have been saved again after a change.
 */
public class ReviewsRefreshed {
}
