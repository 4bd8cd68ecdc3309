/*
 * Static helpers for the explorer's wine search. They keep two search models as Gson JSON in the
 * application preferences, one for the explorer and one for the store front, and read stored price
 * ranges from preferences. They also save and trim search history rows in the local database and
 * choose which filter categories to show. Price-slider and price-format helpers clamp and format
 * prices against a PriceRange's bounds. The save methods persist only the currency and price
 * bounds of a search, while saveSearchHistory copies every filter into a new history row.
 */
package explorer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearchDao;
import com.soltator.restmanager.R;
import com.soltator.restmanager.vivinomodels.PriceRange;

import soltator.database.DatabaseHelper;
import app.explore.FilterCategory;
import app.explore.SuggestionType;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class GarvoDexSearchUtils {
    public static GarvoDexSearch getGarvoDexSearch() {
        // On first use an empty search is stored before the read below; apply() updates the
        // in-memory preferences at once, so that read already sees the new value.
        if (!CoreApplication.instance.getPreferences().contains("PREF_KEY_WINE_EXPLORER_SEARCH_MODEL")) {
            String searchString = new Gson().toJson(newEmptySearch());
            CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_WINE_EXPLORER_SEARCH_MODEL", searchString).apply();
        }
        GarvoDexSearch search = null;
        try {
            String searchString = CoreApplication.instance.getPreferences().getString("PREF_KEY_WINE_EXPLORER_SEARCH_MODEL", null);
            // Malformed JSON is swallowed here and null is returned.
            search = new Gson().fromJson(searchString, GarvoDexSearch.class );
        } catch (JsonSyntaxException jse) {
            //ignore json error
        }
        return search;
    }

    public static PriceRange getDefaultPriceRange() {
        return loadPriceRange(false);
    }

    /**
     * Reads two ranges from preferences, the stored default and the user's own. The user's range
     * is returned only when forceUserPref is true, both ranges exist and their currencies are
     * equal. For example, a stored range in EUR and a user range in USD give the stored range even
     * when forced. The result is null when no stored range exists.
     */
    public static PriceRange loadPriceRange( boolean forceUserPref){
        PriceRange priceRange = null;
        if (CoreApplication.instance.getPreferences().contains("PREF_KEY_PRICE_RANGE")) {
            String rangeString = CoreApplication.instance.getPreferences().getString("PREF_KEY_PRICE_RANGE", null);
            if( rangeString != null){
                // For a non-primitive class Primitives.wrap returns the class itself, so this is a
                // checked cast of Gson's result to PriceRange.
                priceRange = Primitives.wrap(PriceRange.class).cast(new Gson().fromJson(rangeString, (Type) PriceRange.class));
            }
        }
        PriceRange userPriceRange = null;
        if (CoreApplication.instance.getPreferences().contains("PREF_KEY_USER_PRICE_RANGE")) {
            String rangeString = CoreApplication.instance.getPreferences().getString("PREF_KEY_USER_PRICE_RANGE", null);
            if( rangeString != null){
                userPriceRange = Primitives.wrap(PriceRange.class).cast(new Gson().fromJson(rangeString, (Type) PriceRange.class));
            }
        }
        if( forceUserPref && userPriceRange != null && priceRange != null && userPriceRange.currency.equals(priceRange.currency)){
            return userPriceRange;
        }
        else{
            return priceRange;
        }

    }

    public static String getLightBold(Context context) {
        // Each of these axis labels joins two localized end words with a hyphen, in the form
        // "<light>-<bold>".
        return context.getString(R.string.light) + "-" + context.getString(R.string.bold);
    }

    public static String getDrySweet(Context context) {
        return context.getString(R.string.dry) + "-" + context.getString(R.string.sweet);
    }

    public static String getSoftAcidic(Context context) {
        return context.getString(R.string.soft) + "-" + context.getString(R.string.acidic);
    }

    public static String getSmoothTannic(Context context) {
        return context.getString(R.string.smooth) + "-" + context.getString(R.string.tannic);
    }

    public static String getGentleFizzy(Context context) {
        return context.getString(R.string.gentle) + "-" + context.getString(R.string.fizzy);
    }

    /**
     * Only these six list fields are initialized to empty lists; every other field keeps the
     * GarvoDexSearch default.
     */
    public static GarvoDexSearch newEmptySearch() {
        GarvoDexSearch search = new GarvoDexSearch();
        search.setWine_style_ids(new ArrayList<>());
        search.setRegion_ids(new ArrayList<>());
        search.setGrape_ids(new ArrayList<>());
        search.setCountry_codes(new ArrayList<>());
        search.setWine_years(new ArrayList<>());
        search.setFood_pairing_ids(new ArrayList<>());
        return search;
    }

    public static void saveGarvoDexSearch(GarvoDexSearch search) {
        // Only currency and the price bounds are copied, so every other filter, such as regions,
        // grapes or styles, is reset to empty in what is saved.
        GarvoDexSearch searchCopy = copySearch(search);
        CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_WINE_EXPLORER_SEARCH_MODEL", new Gson().toJson(searchCopy)).apply();
    }

    public static GarvoDexSearch getStoreFrontSearch() {
        if (!CoreApplication.instance.getPreferences().contains("PREF_KEY_STORE_FRONT_WINE_EXPLORER_SEARCH_MODEL")) {
            String searchString = new Gson().toJson(newEmptySearch());
            CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_STORE_FRONT_WINE_EXPLORER_SEARCH_MODEL", searchString).apply();
        }
        String searchString = CoreApplication.instance.getPreferences().getString("PREF_KEY_STORE_FRONT_WINE_EXPLORER_SEARCH_MODEL", null);
        // Unlike getGarvoDexSearch, malformed JSON here throws JsonSyntaxException to the
        // caller.
        GarvoDexSearch search = new Gson().fromJson(searchString, GarvoDexSearch.class );
        return search;
    }

    public static void saveStoreFrontSearch(GarvoDexSearch search) {
        GarvoDexSearch searchCopy = copySearch(search);
        CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_STORE_FRONT_WINE_EXPLORER_SEARCH_MODEL", new Gson().toJson(searchCopy)).apply();
    }

    /**
     * The returned search shares no lists with the input; its six lists are new and empty.
     */
    public static GarvoDexSearch copySearch(GarvoDexSearch search) {
        GarvoDexSearch searchCopy = newEmptySearch();
        searchCopy.setCurrency(search.getCurrency());
        searchCopy.setPrice_range_maximum(search.getPrice_range_maximum());
        searchCopy.setPrice_range_minimum(search.getPrice_range_minimum());
        return searchCopy;
    }

    public static void saveSearchHistory( GarvoDexSearch garvoDexSearch ) {
        // If a transaction is already open, the insert joins it and leaves committing and ending
        // to the caller; otherwise this method opens, commits and ends its own.
        boolean transaction = DatabaseHelper.isInTransaction();
        if (!transaction) {
            DatabaseHelper.beginNonExclusiveTransaction();
        }
        try {
            GarvoDexSearch wineDatabaseSearch = new GarvoDexSearch();
            // Each null list is replaced by an empty list, so the stored row never carries null
            // for these fields.
            wineDatabaseSearch.setWine_types( garvoDexSearch.getWine_types() != null ? garvoDexSearch.getWine_types() : new ArrayList<>());
            wineDatabaseSearch.setWine_style_ids( garvoDexSearch.getWine_style_ids() != null ? garvoDexSearch.getWine_style_ids() : new ArrayList<>());
            wineDatabaseSearch.setRegion_ids(garvoDexSearch.getRegion_ids() != null ? garvoDexSearch.getRegion_ids() : new ArrayList<>());
            wineDatabaseSearch.setGrape_ids(garvoDexSearch.getGrape_ids() != null ? garvoDexSearch.getGrape_ids() : new ArrayList<>());
            wineDatabaseSearch.setCountry_codes(garvoDexSearch.getCountry_codes() != null ? garvoDexSearch.getCountry_codes() : new ArrayList<>());
            wineDatabaseSearch.setWine_years(garvoDexSearch.getWine_years() != null ? garvoDexSearch.getWine_years() : new ArrayList<>());
            wineDatabaseSearch.setFood_pairing_ids(garvoDexSearch.getFood_pairing_ids() != null ? garvoDexSearch.getFood_pairing_ids() : new ArrayList<>());
            wineDatabaseSearch.setPrice_range_minimum( garvoDexSearch.getPrice_range_minimum());
            wineDatabaseSearch.setPrice_range_maximum(garvoDexSearch.getPrice_range_maximum());
            wineDatabaseSearch.setAverage_rating(garvoDexSearch.getAverage_rating());
            wineDatabaseSearch.setAcidity( garvoDexSearch.getAcidity());
            wineDatabaseSearch.setFizziness(garvoDexSearch.getFizziness());
            wineDatabaseSearch.setIntensity( garvoDexSearch.getIntensity());
            wineDatabaseSearch.setSweetness(garvoDexSearch.getSweetness());
            wineDatabaseSearch.setTannin( garvoDexSearch.getTannin());
            wineDatabaseSearch.setWsa(garvoDexSearch.getWsa());
            wineDatabaseSearch.setWsa_year(garvoDexSearch.getWsa_year());
            wineDatabaseSearch.setNatural(garvoDexSearch.getNatural());
            wineDatabaseSearch.setBottle_size_ids( garvoDexSearch.getBottle_size_ids() != null ? garvoDexSearch.getBottle_size_ids() : new ArrayList<>());
            // The history row's currency comes from the stored default price range rather than
            // from the search passed in, and it is left unset when no range or currency is stored.
            PriceRange priceRange = getDefaultPriceRange();
            if( priceRange != null && priceRange.currency != null){
                wineDatabaseSearch.setCurrency(priceRange.currency);
            }
            // The creation time is what trimSearchHistory orders by to decide which rows are
            // newest.
            wineDatabaseSearch.setCreated_at(new Date());
            DatabaseHelper.getGarvoDexSearchDao2().insertOrReplace(wineDatabaseSearch);
            if (!transaction) {
                DatabaseHelper.setTransactionSuccessful();
            }
        }
        finally {
            if( !transaction )
                DatabaseHelper.endTransaction();
        }
    }

    /**
     * Keeps only the maxHistory most recently created history rows. With 25 rows and maxHistory
     * 20, the subquery selects the 20 newest ids and the 5 oldest rows are deleted. When the count
     * is at or under the limit, no SQL runs.
     */
    public static void trimSearchHistory(int maxHistory) {
        if (DatabaseHelper.getGarvoDexSearchDao2().count() > maxHistory) {
            DatabaseHelper.getInstance().db.execSQL("DELETE FROM WINE_EXPLORER_SEARCH WHERE " + GarvoDexSearchDao.Properties.Id.columnName + " NOT IN (SELECT " + GarvoDexSearchDao.Properties.Id.columnName + " FROM WINE_EXPLORER_SEARCH ORDER BY " + GarvoDexSearchDao.Properties.Created_at.columnName + " DESC LIMIT " + maxHistory + ")");
        }
    }

    /**
     * Returns every FilterCategory in declaration order, except the one matching the selected
     * suggestion (TYPE hides TYPE, STYLE hides STYLE, FOOD hides PAIRING) and MERCHANT when
     * isFeatureDisabled is true. The constants are the receivers of equals, so a null
     * selectedSuggestion hides nothing but MERCHANT.
     */
    public static List<FilterCategory> filterPairingTypes(SuggestionType selectedSuggestion, boolean isFeatureDisabled) {
        List<FilterCategory> categories = new ArrayList<>();
        for( FilterCategory category: FilterCategory.values()){
            if (     (!SuggestionType.TYPE.equals(selectedSuggestion) || !FilterCategory.TYPE.equals(category))
                    && (!SuggestionType.STYLE.equals(selectedSuggestion) || !FilterCategory.STYLE.equals(category))
                    && (!SuggestionType.FOOD.equals(selectedSuggestion) || !FilterCategory.PAIRING.equals(category))
                    && (!FilterCategory.MERCHANT.equals(category) || !isFeatureDisabled )) {
                    categories.add(category);
            }
        }
        return categories;
    }


    /**
     * The price a price slider value stands for: the slider runs over the range's own bounds, so
     * its value is the price, kept within the range.
     */
    public static float getPriceForSliderValue(PriceRange priceRange, int value) {
        // With minimum 5 and maximum 100, a value of 150 gives 100 and a value of 2 gives 5.
        return Math.max(priceRange.price_range.minimum, Math.min(priceRange.price_range.maximum, value));
    }

    /** The price slider value of a price, kept within the range. */
    public static int getSliderValueForPrice(PriceRange priceRange, float price) {
        // The price is rounded to an int before clamping, so 12.6 becomes 13 and 180.2 with
        // maximum 100 becomes 100.
        return Math.round(getPriceForSliderValue(priceRange, Math.round(price)));
    }

    /**
     * The price in the currency, without decimals; the range's top price reads as "and more"
     * ("100+").
     */
    public static String formatPrice(float price, Currency currency, Locale locale, PriceRange priceRange) {
        // The locale sets the symbol placement and grouping; a non-null currency overrides the
        // locale's default currency.
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        if (currency != null) {
            format.setCurrency(currency);
        }
        // With zero fraction digits the value is rounded, so in the US locale with USD, 42.7
        // formats as "$43".
        format.setMaximumFractionDigits(0);
        String text = format.format(price);
        // The suffix is added only when the range and its bounds are present and the price reaches
        // the maximum; with no range the plain price is returned.
        if (priceRange != null && priceRange.price_range != null && price >= priceRange.price_range.maximum) {
            text += "+";
        }
        return text;
    }
}
