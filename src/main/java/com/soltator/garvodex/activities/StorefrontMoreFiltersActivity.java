/*
 * Storefront variant of the more-filters screen. It reads and saves its filter state through
 * GarvoDexSearchUtils' storefront getter and setter. Its find-wines button copies the current
 * filters, plus the merchant id from the launching intent, into an explore-results request, opens
 * the results and then closes this screen.
 */
package com.soltator.garvodex.activities;

import android.os.Bundle;
import android.view.View;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.garvodex.R;

import app.feed.ExploreResultsIntentBuilder;

import explorer.GarvoDexSearchUtils;

public class StorefrontMoreFiltersActivity extends MoreFiltersActivity {

    @Override
    public GarvoDexSearch createSearch() {
        return GarvoDexSearchUtils.getStoreFrontSearch();
    }

    @Override
    public void saveSearch(GarvoDexSearch search) {
        GarvoDexSearchUtils.saveStoreFrontSearch(search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The merchant id is read once, when the screen is created; an intent without merchant_id
        // yields 0.
        final long merchantId = getIntent().getLongExtra("merchant_id", 0);
        findViewById(R.id.find_wines).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // applySearch runs before the inherited search field is read, so the values copied
                // below include whatever it applies.
                applySearch();
                final GarvoDexSearch currentSearch = search;
                ExploreResultsIntentBuilder builder = new ExploreResultsIntentBuilder(StorefrontMoreFiltersActivity.this);
                builder.styleIds = currentSearch.getWine_style_ids();
                builder.wineTypes = currentSearch.getWine_types();
                builder.countries = currentSearch.getCountry_codes();
                builder.grapeIds = currentSearch.getGrape_ids();
                builder.foodIds = currentSearch.getFood_pairing_ids();
                builder.regionIds = currentSearch.getRegion_ids();
                builder.bottleSizeIds = currentSearch.getBottle_size_ids();
                builder.minRating = currentSearch.getAverage_rating();
                builder.wineYears = currentSearch.getWine_years();
                builder.wsa = currentSearch.getWsa();
                builder.wsaYear = currentSearch.getWsa_year();
                builder.natural = currentSearch.getNatural();
                builder.priceMin = currentSearch.getPrice_range_minimum();
                builder.priceMax = currentSearch.getPrice_range_maximum();
                // Every criterion is copied over field by field; merchantId is the only value not
                // taken from the search.
                builder.merchantId = merchantId;
                builder.openResults();
                // Because this screen finishes after opening the results, pressing Back from the
                // results does not return to it.
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    public void onSearchCleared() {
        //No more action needed
    }
}
