package explorer;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;

import filter.binders.YearFilterAdapter;

/**
 * Host of the explorer filter's vintage section: the search whose wine years the rows toggle.
 */
public interface SearchYearFilterHost extends YearFilterAdapter.YearFilterHost {
    GarvoDexSearch getSearch();
}
