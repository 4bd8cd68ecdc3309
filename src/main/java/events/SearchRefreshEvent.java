package events;

/**
 * Posted when a filter choice changed the search, so the filter screens count and show it again.
 */
public class SearchRefreshEvent {
}
