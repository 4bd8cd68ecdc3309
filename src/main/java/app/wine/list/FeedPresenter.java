package app.wine.list;

/**
 * The home feed screen that shows the feed adapters (ActivityFeedFragment); grouped rows hand it
 * their expand actions.
 */
public interface FeedPresenter {
}
