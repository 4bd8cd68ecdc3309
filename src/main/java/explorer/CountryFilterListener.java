package explorer;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;

import java.util.ArrayList;

import filter.binders.CountryAdapter;

/**
 * Listener of the explorer filter's country section: the search whose country codes the rows
 * toggle, and the rule that keeps a country out while other filters leave it no wine.
 */
public abstract class CountryFilterListener implements CountryAdapter.CountryListener {
    public final GarvoDexSearch search;

    public CountryFilterListener(GarvoDexSearch search) {
        this.search = search;
    }

    /** Whether the chosen styles and wine types leave no wine of this country. */
    public abstract boolean isExcluded(Country country);

    /** The wine types chosen in the filter. */
    public abstract ArrayList<WineType> getSelectedWineTypes();
}
