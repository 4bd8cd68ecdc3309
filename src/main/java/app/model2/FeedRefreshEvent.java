package app.model2;

/**
 * Posted on the event bus to reload the activity feed; ActivityFeedFragment fetches the newest
 * activities on it.
 */
public class FeedRefreshEvent {
}
