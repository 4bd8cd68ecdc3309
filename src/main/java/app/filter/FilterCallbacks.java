/*
 * Wraps a FilterSectionAdapter so it can serve as a RecentSearchesAdapter host; it only stores
 * that owner.
 */
package app.filter;

import filter.binders.RecentSearchesAdapter;

public class FilterCallbacks implements RecentSearchesAdapter.RecentSearchHost {
    public final FilterSectionAdapter owner;

    public FilterCallbacks(FilterSectionAdapter filterSectionAdapter) {
        owner = filterSectionAdapter;
    }
}
