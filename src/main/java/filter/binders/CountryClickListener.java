/*
 * Handles a tap on a country row in a filter list. If the adapter's listener does not exclude the
 * country, its code is toggled in the search's country codes and that row is rebound. Otherwise
 * two local database queries test whether the selected wine types and the selected styles include
 * any style from this country. A FilterChangeEvent naming the categories with no match is then
 * posted on the default EventBus.
 */
package filter.binders;

import android.view.View;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import app.explore.FacetCategory;
import events.FilterChangeEvent;
import explorer.CountryFilterListener;
import viewholders.CountryViewHolder;
import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class CountryClickListener implements View.OnClickListener {
    public final CountryAdapter adapter;
    public final Country country;
    public final CountryViewHolder holder;

    public CountryClickListener(CountryAdapter adapter, Country country, CountryViewHolder holder) {
        this.adapter = adapter;
        this.country = country;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be a CountryFilterListener; any other type throws
        // ClassCastException here.
        if (!((CountryFilterListener) adapter.listener).isExcluded(country)) {
            // Toggle the country in the search's country codes
            List<String> selectedCodes = ((CountryFilterListener) adapter.listener).search.getCountry_codes();
            // A code that is present is removed and an absent one is added, so two taps restore
            // the original selection.
            if (selectedCodes.contains(country.getCode())) {
                selectedCodes.remove(country.getCode());
            } else {
                selectedCodes.add(country.getCode());
            }
            adapter.notifyItemChanged(adapter.countries.indexOf(country));
        } else {
            // A different facet category is blocking this from being selected
            int adapterPosition = holder.getAdapterPosition();
            CountryFilterListener filterListener = (CountryFilterListener) adapter.listener;
            org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
            FacetCategory category = FacetCategory.COUNTRIES;
            ArrayList<FacetCategory> blockingCategories = new ArrayList<>();
            ArrayList<WineType> selectedTypes = filterListener.getSelectedWineTypes();
            if (!selectedTypes.isEmpty()) {
                // Count countries with this code that have a style of a selected wine type
                QueryBuilder<Country> countryQuery = DatabaseHelper.getCountryDao2().queryBuilder();
                // Joins Country.Code to WineStyle.Country, and the where clause below then filters
                // the joined styles.
                Join<Country, WineStyle> styleJoin = countryQuery.join(CountryDao.Properties.Code, WineStyle.class, WineStyleDao.Properties.Country);
                Property wineTypeProperty = WineStyleDao.Properties.Wine_type_id;
                ArrayList typeIds = new ArrayList<>();
                for (WineType type : selectedTypes) {
                    // Each type's number() is collected as the value to match against
                    // WineStyle.Wine_type_id.
                    typeIds.add(type.number());
                }
                WhereCondition typeCondition = wineTypeProperty.in(typeIds);
                WhereCondition[] moreConditions = {WineStyleDao.Properties.Country.eq(country.getCode())};
                styleJoin.where(typeCondition, moreConditions);
                // A count of zero means no style of this country has any selected type, so the
                // types filter is blocking.
                long matchCount = countryQuery.count();
                if (matchCount == 0L) {
                    blockingCategories.add(FacetCategory.TYPES);
                }
            }
            List styleIds = filterListener.search.getWine_style_ids();
            // This check is skipped when no style ids are chosen, so STYLES can block only when
            // some are chosen.
            if (styleIds != null && !styleIds.isEmpty()) {
                QueryBuilder<WineStyle> styleQuery = DatabaseHelper.getWineStyleDao2().queryBuilder();
                WhereCondition countryCondition = WineStyleDao.Properties.Country.eq(country.getCode());
                WhereCondition[] moreConditions = {WineStyleDao.Properties.Id.in(styleIds)};
                // Counts this country's styles among the chosen ids; finding none marks STYLES as
                // blocking.
                styleQuery.where(countryCondition, moreConditions);
                if (styleQuery.count() == 0L) {
                    blockingCategories.add(FacetCategory.STYLES);
                }
            }
            // The event carries the tapped row's adapter position. blockingCategories may be
            // empty, for example when nothing is selected or both queries found matches.
            eventBus.post(new FilterChangeEvent(category, adapterPosition, blockingCategories));
        }
    }
}
