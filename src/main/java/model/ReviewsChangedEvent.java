package model;

/**
 * Posted when the user's reviews changed (EditReviewWorker), so review lists reload.
 */
public class ReviewsChangedEvent {
}
