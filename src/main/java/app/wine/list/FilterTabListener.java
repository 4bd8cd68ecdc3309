package app.wine.list;

/**
 * The explore results screen as its results adapter holds it (ExploreResultsAdapter.activityCallbacks).
 */
public interface FilterTabListener {
}
