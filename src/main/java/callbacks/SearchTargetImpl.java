package callbacks;

import app.wine.search.AlgoliaWineSearch;

/**
 * The search target a result row's price lookup goes to (BackendSearchItem.fetchPriceAvailability):
 * kind 9 is a WineSearchFragment, any other kind a SearchVintageResultsFragment.ResultsListener.
 */
public class SearchTargetImpl implements AlgoliaWineSearch.SearchTarget {
    public final Object owner;
    public final int kind;

    public SearchTargetImpl(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
