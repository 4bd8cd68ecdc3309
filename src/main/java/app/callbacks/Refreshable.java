package app.callbacks;

/**
 * The host of a top list (TopListPageFragment) as its TopListAdapter holds it; the adapter reads
 * no member of it.
 */
public interface Refreshable {
}
