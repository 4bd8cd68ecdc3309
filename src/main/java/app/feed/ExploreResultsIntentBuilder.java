/*
 * Gathers optional search filters in public fields and turns them into an Intent for the explore
 * results screen. Callers set whichever fields apply, then call openResults. Only chosen values
 * are passed: null fields, empty lists and false booleans add no extra, so the receiving screen
 * sees just the filters the caller set.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;

import app.explore.SuggestionType;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;

import java.util.ArrayList;
import java.util.Currency;

public class ExploreResultsIntentBuilder {
    public Context context;

    public ArrayList<Long> styleIds;
    public ArrayList<WineType> wineTypes;
    public ArrayList<String> countries;
    public ArrayList<Long> grapeIds;
    public ArrayList<Long> foodIds;
    public ArrayList<Long> regionIds;
    public ArrayList<Long> bottleSizeIds;
    public Float minRating;
    public ArrayList<Integer> wineYears;
    public Boolean wsa;
    public Integer wsaYear;
    public Boolean natural;
    public Float priceMin;
    public Float priceMax;
    public Long excludedWineId;
    public Long merchantId;
    public Long facetMerchantIds;
    public Currency currency;

    //Special filter
    public boolean openSpecialFilter;
    public Integer flags;
    public SuggestionType mainFilter;
    public GarvoDexSearch garvoDexSearch;

    public ExploreResultsIntentBuilder(Context context) {
        this.context = context;
    }

    public void openResults() {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
        // REORDER_TO_FRONT brings an existing results activity forward instead of stacking a new
        // one, unless flags later replaces it.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (styleIds != null && !styleIds.isEmpty()) {
            intent.putExtra("styles", styleIds);
        }

        if (wineTypes != null && !wineTypes.isEmpty()) {
            intent.putExtra("types", wineTypes);
        }

        if (countries != null && !countries.isEmpty()) {
            intent.putExtra("countries", countries);
        }

        if (grapeIds != null && !grapeIds.isEmpty()) {
            intent.putExtra("grapes", grapeIds);
        }

        if (foodIds != null && !foodIds.isEmpty()) {
            intent.putExtra("foods", foodIds);
        }

        if (regionIds != null && !regionIds.isEmpty()) {
            intent.putExtra("regions", regionIds);
        }

        if (bottleSizeIds != null && !bottleSizeIds.isEmpty()) {
            intent.putExtra("bottle_size_ids", bottleSizeIds);
        }

        if (minRating != null) {
            intent.putExtra("min_rating", minRating);
        }

        if (wineYears != null && !wineYears.isEmpty()) {
            intent.putExtra("wine_years", wineYears);
        }

        // wsa and natural are sent only when true, so a false value and a null value look the same
        // to the receiver.
        if (Boolean.TRUE.equals(wsa)) {
            intent.putExtra("wsa", wsa);
        }

        if (wsaYear != null) {
            intent.putExtra("wsa_year", wsaYear);
        }

        if (Boolean.TRUE.equals(natural)) {
            intent.putExtra("natural", natural);
        }

        if (priceMin != null) {
            intent.putExtra("price_min", priceMin);
        }

        if (priceMax != null) {
            intent.putExtra("price_max", priceMax);
        }

        if (excludedWineId != null) {
            intent.putExtra("excluded_wine_id", excludedWineId);
        }

        if (merchantId != null) {
            intent.putExtra("merchant_id", merchantId);
        }

        if (facetMerchantIds != null) {
            intent.putExtra("facet_merchant_ids", facetMerchantIds);
        }

        if (mainFilter != null) {
            intent.putExtra("main_filter", mainFilter);
        }

        if (openSpecialFilter) {
            intent.putExtra("ARG_OPEN_SPECIAL_FILTER", openSpecialFilter);
        }

        if (garvoDexSearch != null) {
            intent.putExtra("we_search", garvoDexSearch);
        }

        if (currency != null) {
            intent.putExtra("recent_history_currency", currency);
        }

        if (flags != null) {
            // setFlags overwrites the flags rather than adding to them, so any non-null value
            // drops REORDER_TO_FRONT. For example, passing FLAG_ACTIVITY_NEW_TASK leaves only that
            // flag, which Android requires when the context is not an Activity.
            intent.setFlags(flags);
        }

        // The activity is resolved by class name inside the context's own package.
        context.startActivity(intent);
    }

}
