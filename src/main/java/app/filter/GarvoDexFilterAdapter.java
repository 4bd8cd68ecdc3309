/*
 * Builds a sectioned filter list over a shared search object, with a basic filter row and then,
 * for wine styles, food pairings, grapes, countries and vintages, a header row, a few item rows
 * and a show-all row. The constructor registers one child adapter per section and gives each a
 * listener that reads or changes the search. The load methods then fill each section from the
 * local database, using the search's own selections or a short default list. Position lookups work
 * out the row ranges from the current item counts. Styles are left out when the filter type is
 * STYLE, and food when it is FOOD.
 */
package app.filter;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.garvodex.activities.FilterSelectVintageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import filter.binders.CountryAdapter;
import filter.binders.FilterHeaderAdapter;
import filter.binders.FilterMenuAdapter;
import filter.binders.FoodAdapter;
import filter.binders.GrapeAdapter;
import filter.binders.SearchFilterAdapter;
import filter.binders.WineStyleAdapter2;
import filter.binders.YearFilterAdapter;
import soltator.database.DatabaseHelper;
import app.explore.FacetCategory;
import app.explore.SuggestionType;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import sections.AdapterContext;
import explorer.CountryFilterListener;
import explorer.SearchYearFilterHost;
import app.garvodex.filter.GarvoDexFilter;

/**
 * Keys its child adapters by FilterSection in the inherited sections map; every row position
 * resolves to one of these keys through getSectionForPosition.
 */
public class GarvoDexFilterAdapter extends AdapterContext<GarvoDexFilterAdapter.FilterSection> {
    public static final int DEFAULT_POSITION = 0;
    /**
     * The basic filter section. Its filterHelper supplies the selected wine types to the style
     * conflict check, the country listener and loadWineStyles.
     */
    public SearchFilterAdapter adapter;
    /**
     * Decides which sections are registered: STYLE leaves out the wine style section and FOOD
     * leaves out the food section. Every method that reads those two sections checks the same
     * condition first.
     */
    public final SuggestionType filterType;
    /**
     * Selection state shared by every listener and loader. Toggling a row changes this object, and
     * the load methods query the database from it.
     */
    public GarvoDexSearch search;

    /**
     * getSectionType turns a view type into a constant by its ordinal, so reordering these
     * constants changes which section a view type maps to.
     */
    public enum FilterSection {
        BASIC_FILTER, HEADER, WINE_STYLE, FOOD_PAIRING, GRAPES, COUNTRY, VINTAGE, SHOW_ALL
    }

    public GarvoDexFilterAdapter(GarvoDexSearch search, SuggestionType filterType) {
        this.search = search;
        this.filterType = filterType;
        // The third argument is false only when the filter type is TYPE.
        adapter = new SearchFilterAdapter(this, search, !SuggestionType.TYPE.equals(filterType));
        sections.put(FilterSection.BASIC_FILTER, adapter);
        sections.put(FilterSection.HEADER, new FilterHeaderAdapter(this, filterType));

        // The menu listener is handed this adapter as well as the search, so the show-all rows can
        // reach both.
        FilterMenuAdapter.FilterMenuListener filterMenuListener = new MenuSearchListener(search, this);

        sections.put(FilterSection.SHOW_ALL, new FilterMenuAdapter(this, filterType, filterMenuListener));

        // Checks a style against the current selections and returns the facet categories it
        // conflicts with. An empty list means the style fits every active filter.
        WineStyleAdapter2.WineStyleListener wineStyleListener = new WineStyleFilterListener(search) {
            @Override
            public final List<FacetCategory> getConflictingFilters(WineStyle wineStyle) {
                ArrayList<FacetCategory> ret = new ArrayList<FacetCategory>();
                List<String> countryCodes = search.getCountry_codes();
                // With no country selected there is no country conflict. For example, with codes
                // [fr] a style whose country is it adds COUNTRIES.
                if (!countryCodes.isEmpty() && !countryCodes.contains(wineStyle.getCountry())) {
                    ret.add(FacetCategory.COUNTRIES);
                }

                // Reads the basic filter's selection each time it is called, so a type picked
                // after construction is taken into account.
                ArrayList<WineType> selectedTypes = adapter.filterHelper.getSelectedWineTypes();
                if (!selectedTypes.isEmpty() && !selectedTypes.contains(wineStyle.getWine_type_id())) {
                    ret.add(FacetCategory.TYPES);
                }

                return ret;
            }
        };

        WineStyleAdapter2 wineStyleAdapter = new WineStyleAdapter2(this, wineStyleListener);
        // The adapter is built in every case but registered only when styles are not the filter's
        // own subject. A lookup of WINE_STYLE in sections finds nothing for STYLE.
        if (!SuggestionType.STYLE.equals(filterType)) {
            sections.put(FilterSection.WINE_STYLE, wineStyleAdapter);
        }


        FoodAdapter.FoodListener foodListener = new FoodAdapter.FoodListener() {
            @Override
            public boolean isSelected(Food food) {
                // Selection is membership of the food's id in the search's food pairing id list.
                return search.getFood_pairing_ids().contains(food.getId());
            }

            @Override
            public void toggle(Food food) {
                // Toggles the id in the list returned by getFood_pairing_ids: it is removed if
                // present and added if absent, so two calls leave the list as it was.
                ArrayList<Long> ids = search.getFood_pairing_ids();
                if (ids.contains(food.getId())) {
                    ids.remove(food.getId());
                }
                else {
                    ids.add(food.getId());
                }
            }
        };

        FoodAdapter foodAdapter = new FoodAdapter(this, foodListener);
        if (!SuggestionType.FOOD.equals(filterType)) {
            this.sections.put(FilterSection.FOOD_PAIRING, foodAdapter);
        }

        // Grapes, countries and vintages are always registered, whatever the filter type.
        sections.put(FilterSection.GRAPES, new GrapeAdapter(this, new GrapeFilterListener(search)));

        final CountryAdapter.CountryListener countryListener = new CountryFilterListener(search) {
            @Override
            public ArrayList<WineType> getSelectedWineTypes() {
                // Falls back to an empty list when the basic filter has no helper, so callers
                // never receive null.
                GarvoDexFilter filter = GarvoDexFilterAdapter.this.adapter.filterHelper;
                return filter != null ? filter.getSelectedWineTypes() : new ArrayList<WineType>();
            }

            // A country is excluded when the selected styles and/or wine types pin down a set of
            // countries that does not include it.
            @Override
            public boolean isExcluded(Country country) {
                int y = DEFAULT_POSITION;
                country.getName();

                ArrayList<Long> styles = search.getWine_style_ids();
                GarvoDexFilter wineTypes = GarvoDexFilterAdapter.this.adapter.filterHelper;
                List<WineType> wt;
                if (wineTypes != null) {
                    wt = wineTypes.getSelectedWineTypes();
                }
                else {
                    wt = Collections.emptyList();
                }
                List<WineStyle> wineStyles = null;
                // Chooses one of three queries. Style ids and types both set means styles among
                // those ids that also have one of those types. Only ids means those styles. Only
                // types means every style of those types. Neither leaves wineStyles null.
                if (!styles.isEmpty() && !wt.isEmpty()) {
                    ArrayList<Integer> wineTypeIds = new ArrayList<Integer>();
                    for (WineType wineType2 : wt) {
                        // Types are matched in the database by their number().
                        wineTypeIds.add(wineType2.number());
                    }
                    QueryBuilder<WineStyle> builder = DatabaseHelper.getWineStyleDao2().queryBuilder();
                    builder.where(WineStyleDao.Properties.Id.in(styles),
                            new WhereCondition[]{WineStyleDao.Properties.Wine_type_id.in(wineTypeIds)});
                    wineStyles = builder.list();
                }
                else if (!styles.isEmpty() && wt.isEmpty()) {
                    QueryBuilder<WineStyle> builder = DatabaseHelper.getWineStyleDao2().queryBuilder();
                    builder.where(WineStyleDao.Properties.Id.in(styles),
                            new WhereCondition[0]);
                    wineStyles = builder.list();
                }
                else if (styles.isEmpty() && !wt.isEmpty()) {
                    ArrayList<Integer> wineTypeIds = new ArrayList<Integer>();
                    for (WineType wineType2 : wt) {
                        wineTypeIds.add(wineType2.number());
                    }
                    QueryBuilder<WineStyle> builder = DatabaseHelper.getWineStyleDao2().queryBuilder();
                    builder.where(WineStyleDao.Properties.Wine_type_id.in(wineTypeIds),
                            new WhereCondition[0]);
                    wineStyles = builder.list();
                }

                // Collects the distinct countries of the matching styles. For example, styles from
                // fr, fr and it give {fr, it}.
                HashSet<String> allowedCountries = new HashSet<String>();
                if (wineStyles != null && !wineStyles.isEmpty()) {
                    for (WineStyle wineStyle : wineStyles) {
                        allowedCountries.add(wineStyle.getCountry());
                    }
                }

                // An empty set, from no selection or from no matching style, excludes nothing.
                // Otherwise a country whose code is outside the set is excluded.
                if (!allowedCountries.isEmpty()) {
                    return !allowedCountries.contains(country.getCode());
                }

                return false;
            }


        };

        this.sections.put(FilterSection.COUNTRY, new CountryAdapter(this, countryListener));

        // The vintage section reaches the search through this host.
        YearFilterAdapter.YearFilterHost yearFilterHost = new SearchYearFilterHost() {
            @Override
            public GarvoDexSearch getSearch() {
                return search;
            }
        };

        this.sections.put(FilterSection.VINTAGE, new YearFilterAdapter(this, yearFilterHost));

        // Runs last because each loader casts a section registered above, and loadWineStyles reads
        // adapter.filterHelper. Each loader also calls notifyDataSetChanged.
        loadWineStyles();
        loadFoodPairings();
        loadGrapes();
        loadCountries();
        loadVintages();
    }

    /**
     * Returns the model object behind a style or country row. Every other section yields null.
     */
    public Object getItem(int position) {
        FilterSection foodPairingSection = FilterSection.FOOD_PAIRING;
        FilterSection wineStyleSection = FilterSection.WINE_STYLE;
        FilterSection grapeSection = FilterSection.GRAPES;
        FilterSection countrySection = FilterSection.COUNTRY;
        FilterSection section =this.getSectionForPosition(position);

        switch (section) {
            case COUNTRY: {
                // rows before the first country; a hidden section counts as -2
                int total = sections.get(wineStyleSection) != null ? sections.get(wineStyleSection).getItemCount() : -2;
                // The 8 counts the basic filter row, three headers, three show-all rows and the
                // country header. For example, with 3 styles, 3 foods and 3 grapes, total is
                // 3+8+3+3 = 17, so position 17 is country index 0. A hidden section's -2 removes
                // its header and show-all row.
                total += 8;
                total += sections.get(foodPairingSection) != null ? sections.get(foodPairingSection).getItemCount() : -2;
                total += sections.get(grapeSection).getItemCount();
                CountryAdapter countryAdapter = (CountryAdapter) sections.get(countrySection);
                // Positions below total are clamped to index 0 rather than going negative.
                return countryAdapter.countries.get(Math.max(position - total, 0));
            }
            case WINE_STYLE: {
                WineStyleAdapter2 wineStyleAdapter = (WineStyleAdapter2) sections.get(wineStyleSection);
                // Style items start at position 2, after the basic filter row and the style
                // header. This matches getSectionForPosition only while the style section is
                // shown.
                return wineStyleAdapter.styles.get(position - 2);
            }
            case BASIC_FILTER:
            case VINTAGE:
            case GRAPES:
            case HEADER:
            case FOOD_PAIRING:
            case SHOW_ALL:
            default : return null;
        }
    }

    @Override
    public Enum getSectionType(int viewType) {
        // The view type is taken as a FilterSection ordinal; a value outside the range throws
        // ArrayIndexOutOfBoundsException.
        return FilterSection.values()[viewType];
    }

    @Override
    public FilterSection getSectionForPosition(int position) {
        FilterSection foodParingSection = FilterSection.FOOD_PAIRING;
        FilterSection wineStyleSection = FilterSection.WINE_STYLE;
        FilterSection grapeSection = FilterSection.GRAPES;
        FilterSection countrySection = FilterSection.COUNTRY;
        FilterSection vintageSection = FilterSection.VINTAGE;
        // each section is a header row, its items and a show-all row; a hidden section takes no rows
        int wineStyleHeaderPosition = !SuggestionType.STYLE.equals(filterType) ? 1 : 0;
        // Example with no hidden section and 3 items each: style header 1, show-all 5, food 6 and
        // 10, grape 11 and 15, country 16 and 20, vintage 21 and 25. Position 3 is then a style
        // row.
        int wineStyleShowAllPosition = SuggestionType.STYLE.equals(filterType) ? 0 : sections.get(wineStyleSection).getItemCount() + (wineStyleHeaderPosition + 1);
        int foodHeaderPosition = SuggestionType.FOOD.equals(filterType) ? 0 : wineStyleShowAllPosition + 1;
        int foodShowAllPosition = SuggestionType.FOOD.equals(filterType) ? 0 : foodHeaderPosition + 1 + sections.get(foodParingSection).getItemCount();
        // When food is hidden, the grape header follows the style show-all row directly. When
        // styles are hidden, wineStyleShowAllPosition is 0, so the food header lands on 1.
        int grapeHeaderPosition = (SuggestionType.FOOD.equals(filterType) ? wineStyleShowAllPosition : foodShowAllPosition) + 1;
        int grapeShowAllPosition = sections.get(grapeSection).getItemCount() + (grapeHeaderPosition + 1);
        int countryHeaderPosition = grapeShowAllPosition + 1;
        int countryShowAllPosition = sections.get(countrySection).getItemCount() + (countryHeaderPosition + 1);
        int vintageHeaderPosition = countryShowAllPosition + 1;
        int vintageShowAllPosition = sections.get(vintageSection).getItemCount() + (vintageHeaderPosition + 1);

        // Checked first, because hidden sections leave their header and show-all positions at 0,
        // and position 0 must still be the basic filter.
        if (position == 0) {
            return FilterSection.BASIC_FILTER;
        }
        else if (position == wineStyleHeaderPosition || position == foodHeaderPosition || position == grapeHeaderPosition
                || position == countryHeaderPosition || position == vintageHeaderPosition) {
            return FilterSection.HEADER;
        }
        else if (position == wineStyleShowAllPosition || position == foodShowAllPosition || position == grapeShowAllPosition
                || position == countryShowAllPosition || position == vintageShowAllPosition) {
            return FilterSection.SHOW_ALL;
        }
        else if (position > wineStyleHeaderPosition && position < wineStyleShowAllPosition) {
            return wineStyleSection;
        }
        else if (position > foodHeaderPosition && position < foodShowAllPosition) {
            return foodParingSection;
        }
        else if (position > grapeHeaderPosition && position < grapeShowAllPosition) {
            return grapeSection;
        }
        else if (position > countryHeaderPosition && position < countryShowAllPosition) {
            return countrySection;
        }
        else if (position > vintageHeaderPosition && position < vintageShowAllPosition) {
            return vintageSection;
        }
        else {
            // Any position past the vintage show-all row lands here.
            throw new IllegalArgumentException("position " + position + " not handled");
        }
    }

    /**
     * Refills the country section with the selected countries, or, when none are selected, the
     * three with the highest wines_count. Both cases are ordered by wines_count, highest first.
     */
    public void loadCountries() {
        FilterSection countrySection = FilterSection.COUNTRY;
        ((CountryAdapter) this.sections.get(countrySection)).countries.clear();
        CountryAdapter countryAdapter = ((CountryAdapter) this.sections.get(countrySection));
        // Notifies the child right after clearing so it never shows the old rows, even if the
        // query returns nothing.
        countryAdapter.notifyDataSetChanged();
        ArrayList<String> countryCodes = this.search.getCountry_codes();
        List<Country> countries = null;
        if ((countryCodes != null && !countryCodes.isEmpty())) {
            QueryBuilder<Country> builder = DatabaseHelper.getCountryDao2().queryBuilder();
            builder.where(CountryDao.Properties.Code.in(countryCodes),
                    new WhereCondition[0]);
            // Selected countries with no database row simply do not appear.
            builder.orderDesc(CountryDao.Properties.Wines_count);
            countries = builder.list();

        }
        else {
            QueryBuilder<Country> builder = DatabaseHelper.getCountryDao2().queryBuilder();
            builder.orderDesc(CountryDao.Properties.Wines_count);
            builder.limit(3);
            countries = builder.list();
        }
        if (countries != null && !countries.isEmpty()) {
            ((CountryAdapter) this.sections.get(countrySection)).countries.addAll(countries);
            countryAdapter = ((CountryAdapter) this.sections.get(countrySection));
            countryAdapter.notifyDataSetChanged();
        }

        // The outer adapter is notified as well, because row positions depend on every section's
        // item count.
        notifyDataSetChanged();
    }

    /**
     * Does nothing when food is the filter's subject, since the section is then not registered and
     * the cast lookup would find nothing.
     */
    public void loadFoodPairings() {
        if (!SuggestionType.FOOD.equals(filterType)) {
            FilterSection foodPairingSection = FilterSection.FOOD_PAIRING;
            ((FoodAdapter) this.sections.get(foodPairingSection)).foods.clear();
            FoodAdapter foodAdapter = ((FoodAdapter) this.sections.get(foodPairingSection));
            foodAdapter.notifyDataSetChanged();
            ArrayList<Long> foodPairingIds = this.search.getFood_pairing_ids();
            List<Food> foods = null;
            if (foodPairingIds!= null && !foodPairingIds.isEmpty()) {
                QueryBuilder<Food> builder = DatabaseHelper.getFoodDao2().queryBuilder();
                builder.where(FoodDao.Properties.Id.in(foodPairingIds),
                        new WhereCondition[0]);
                // Selected foods are listed by id ascending. Without a selection, the first three
                // foods by id are shown.
                builder.orderAsc(FoodDao.Properties.Id);
                foods = builder.list();
            }
            else {
                QueryBuilder<Food> builder = DatabaseHelper.getFoodDao2().queryBuilder();
                builder.orderAsc(FoodDao.Properties.Id);
                builder.limit(3);
                foods = builder.list();
            }
            if (foods != null && !foods.isEmpty()) {
                ((FoodAdapter) this.sections.get(foodPairingSection)).foods.addAll(foods);
                foodAdapter = ((FoodAdapter) this.sections.get(foodPairingSection));
                foodAdapter.notifyDataSetChanged();
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as loadCountries: the selected grapes, or the three with the highest
     * wines_count, ordered by wines_count, highest first.
     */
    public void loadGrapes() {
        FilterSection grapeSection = FilterSection.GRAPES;
        ((GrapeAdapter) this.sections.get(grapeSection)).grapes.clear();
        GrapeAdapter grapeAdapter = ((GrapeAdapter) this.sections.get(grapeSection));
        grapeAdapter.notifyDataSetChanged();
        ArrayList<Long> grapeIds= this.search.getGrape_ids();
        List<Grape> grapes = null;
        if (grapeIds != null && !grapeIds.isEmpty()) {
            QueryBuilder<Grape> builder = DatabaseHelper.getGrapeDao2().queryBuilder();
            builder.where(GrapeDao.Properties.Id.in(grapeIds),
                    new WhereCondition[0]);
            builder.orderDesc(GrapeDao.Properties.Wines_count);
            grapes = builder.list();
        }
        else {
            QueryBuilder<Grape> builder = DatabaseHelper.getGrapeDao2().queryBuilder();
            builder.orderDesc(GrapeDao.Properties.Wines_count);
            builder.limit(3);
            grapes = builder.list();
        }
        if (grapes != null && !grapes.isEmpty()) {
            ((GrapeAdapter) this.sections.get(grapeSection)).grapes.addAll(grapes);
            grapeAdapter = ((GrapeAdapter) this.sections.get(grapeSection));
            grapeAdapter.notifyDataSetChanged();
        }

        notifyDataSetChanged();
    }

    /**
     * Shows the selected styles by name. With no selection, it builds up to five suggestions from
     * rated user styles and fixed id lists per wine type.
     */
    public void loadWineStyles() {
        FilterSection section = FilterSection.WINE_STYLE;
        if (!SuggestionType.STYLE.equals(filterType)) {
            ((WineStyleAdapter2) this.sections.get(section)).styles.clear();
            WineStyleAdapter2 wineStyleAdapter = ((WineStyleAdapter2) this.sections.get(section));
            wineStyleAdapter.notifyDataSetChanged();
            ArrayList<Long> styles = this.search.getWine_style_ids();
            List<WineStyle> wineStyles = null;
            // Explicitly selected style ids take priority; the suggestion logic runs only when
            // there are none.
            if (styles != null && !styles.isEmpty()) {
                QueryBuilder<WineStyle> builder = DatabaseHelper.getWineStyleDao2().queryBuilder();
                builder.where(WineStyleDao.Properties.Id.in(styles),
                        new WhereCondition[0]);
                builder.orderAsc(WineStyleDao.Properties.Name);
                wineStyles = builder.list();
            }
            else  {
                ArrayList<WineType> selected;
                GarvoDexFilter filter = this.adapter.filterHelper;
                if (filter != null) {
                    selected = filter.getSelectedWineTypes();
                }
                else {
                    selected = new ArrayList<WineType>();
                }
                // When the basic filter has no selected types, the search's own wine types are
                // used instead.
                if (selected.isEmpty() && this.search.getWine_types() != null) {
                    selected.addAll(this.search.getWine_types());
                }
                List<WineStyle> mystyles = null;
                // Takes up to five user styles with a ratings count above zero, most rated first.
                QueryBuilder<UserWineStyle> builder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                Property ratings_count_ = UserWineStyleDao.Properties.Ratings_count;
                builder.where(ratings_count_.isNotNull(),
                        new WhereCondition[]{ratings_count_.gt(0)});
                builder.orderDesc(ratings_count_);
                builder.limit(5);
                List<UserWineStyle> topRatedStyles = builder.list();
                if (topRatedStyles != null && !topRatedStyles.isEmpty()) {
                    mystyles = new ArrayList<WineStyle>();
                    for (UserWineStyle wineStyle : topRatedStyles) {
                        // Only rated styles whose wine type is in the selection are kept. With an
                        // empty selection, none are kept here.
                        if (selected.contains(wineStyle.getWineStyle().getWine_type_id())) {
                            mystyles.add(wineStyle.getWineStyle());
                        }
                    }
                }

                ArrayList<Integer> ids = new ArrayList(5 * selected.size());
                // The red id list is also used when no type is selected, so the list is never
                // empty.
                if (selected.isEmpty() || selected.contains(WineType.RED)) {
                    ids.add(98);
                    ids.add(32);
                    ids.add(3);
                    ids.add(180);
                    ids.add(264);
                }

                if (selected.contains(WineType.WHITE)) {
                    ids.add(55);
                    ids.add(24);
                    ids.add(149);
                    ids.add(186);
                    ids.add(202);
                }

                if (selected.contains(WineType.SPARKLING)) {
                    ids.add(50);
                    ids.add(172);
                    ids.add(216);
                    ids.add(215);
                    ids.add(125);
                }

                if (selected.contains(WineType.ROSE)) {
                    ids.add(173);
                    ids.add(95);
                    ids.add(213);
                }
                if (selected.contains(WineType.DESSERT)) {
                    ids.add(195);
                    ids.add(206);
                    ids.add(136);
                    ids.add(97);
                }

                if (selected.contains(WineType.FORTIFIED)) {
                    ids.add(170);
                }

                // Sorting means the five lowest ids across all selected types are queried. For
                // example, red plus white gives 3, 24, 32, 55 and 98.
                Collections.sort(ids);
                List<Integer> subList = ids.subList(0, Math.min(5, ids.size()));
                QueryBuilder<WineStyle> styleBuilder = DatabaseHelper.getWineStyleDao2().queryBuilder();
                styleBuilder.where(WineStyleDao.Properties.Id.in(subList),
                        new WhereCondition[0]);
                styleBuilder.orderAsc(WineStyleDao.Properties.Name);
                wineStyles = styleBuilder.list();
                // When rated styles were found, mystyles becomes the result, even if empty, and
                // the fixed-id styles fill it up to five. When none were found, the fixed-id query
                // result is used as it is.
                if (mystyles != null) {
                    if (mystyles.size() < 5 && wineStyles!=null) {
                        for (WineStyle wineStyle : wineStyles) {
                            boolean contains = false;
                            for (WineStyle mystyle : mystyles) {
                                // Styles are matched by id, so a fixed-id style already among the
                                // rated ones is not added twice.
                                if (mystyle.getId().equals(wineStyle.getId())) {
                                    contains = true;
                                    break;
                                }
                            }

                            if (!contains) {
                                wineStyle.getName();
                                mystyles.add(wineStyle);
                                // Stops as soon as five styles are held. This is only reached from
                                // below five, because the loop runs only when fewer than five are
                                // present.
                                if (mystyles.size() == 5) {
                                    break;
                                }
                            }
                        }
                    }

                    wineStyles = mystyles;
                }
            }

            if (wineStyles != null && !wineStyles.isEmpty()) {
                ((WineStyleAdapter2) this.sections.get(section)).styles.addAll(wineStyles);
                wineStyleAdapter = ((WineStyleAdapter2) this.sections.get(section));
                wineStyleAdapter.notifyDataSetChanged();
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Shows the search's selected years, or, when none are set, the first three entries returned
     * by buildVintageYears.
     */
    public void loadVintages() {
        FilterSection vintageSection = FilterSection.VINTAGE;
        ((YearFilterAdapter) this.sections.get(vintageSection)).years.clear();
        YearFilterAdapter yearFilterAdapter = ((YearFilterAdapter) this.sections.get(vintageSection));
        yearFilterAdapter.notifyDataSetChanged();
        ArrayList<Integer> yearsframe = this.search.getWine_years();
        if (yearsframe == null || yearsframe.isEmpty()) {
            ArrayList<Integer> vintages = FilterSelectVintageActivity.buildVintageYears();
            yearsframe = new ArrayList<>();
            for (int i = 0; i < vintages.size(); i++) {
                yearsframe.add(vintages.get(i));
                // Stops after three years. A shorter vintage list yields fewer entries.
                if (yearsframe.size() >= 3) {
                    break;
                }
            }
        }
        // An empty list leaves the section without items, but both adapters are still notified.
        if (!yearsframe.isEmpty()) {
            ((YearFilterAdapter) this.sections.get(vintageSection)).years.addAll(yearsframe);
            yearFilterAdapter = ((YearFilterAdapter) this.sections.get(vintageSection));
            yearFilterAdapter.notifyDataSetChanged();
        }

        notifyDataSetChanged();
    }

    /** The grape section's listener: the search whose grape ids the rows toggle. */
    public static class GrapeFilterListener implements GrapeAdapter.GrapeListener {
        /**
         * The search whose grape ids the grape rows read.
         */
        public final GarvoDexSearch search;

        public GrapeFilterListener(GarvoDexSearch search) {
            this.search = search;
        }
    }

    /** The style section's listener: the search whose style ids the rows toggle, and the filters a style conflicts with. */
    public abstract static class WineStyleFilterListener implements WineStyleAdapter2.WineStyleListener {
        public final GarvoDexSearch search;

        public WineStyleFilterListener(GarvoDexSearch search) {
            this.search = search;
        }

        /**
         * Implemented in the constructor, where it compares a style with the search's countries
         * and the basic filter's wine types.
         */
        public abstract List<FacetCategory> getConflictingFilters(WineStyle wineStyle);
    }

    /** The menu rows' listener: the search the selection screens start from, and this filter. */
    public static class MenuSearchListener implements FilterMenuAdapter.FilterMenuListener {
        public final GarvoDexSearch search;
        /**
         * Lets the menu listener act on this filter adapter as well as on the search.
         */
        public final GarvoDexFilterAdapter filterAdapter;

        public MenuSearchListener(GarvoDexSearch search, GarvoDexFilterAdapter filterAdapter) {
            this.search = search;
            this.filterAdapter = filterAdapter;
        }
    }
}
