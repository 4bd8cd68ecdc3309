/*
 * Handles the wine-index prices-and-availability response for TalleLiaActivity. For each vintage
 * entry that has availability with a vintage, it copies the response's market onto the entry, adds
 * a VintageEntry with the vintage id and year, and caches a MerchantPriceFilter partitioned from
 * that entry under the vintage id. Success, error responses and failures all end with
 * populateVintages and then loadVintage for the same wine; failures pass null entries.
 */
package com.soltator.activities;

import app.checkout.MerchantPriceFilter;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineIndexPricesCallback implements Callback<WineIndexCheckoutPricesAndAvailability> {
    public final long wineId;
    public final TalleLiaActivity activity;
    /**
     * A raw list passed back unchanged to populateVintages together with the entries built here.
     */
    public final List vintageList;

    public WineIndexPricesCallback(TalleLiaActivity talleLiaActivity, long wineId, List vintageList) {
        this.activity = talleLiaActivity;
        this.wineId = wineId;
        this.vintageList = vintageList;
    }

    @Override
    public void onResponse(Call<WineIndexCheckoutPricesAndAvailability> apiCall, Response<WineIndexCheckoutPricesAndAvailability> apiResponse) {
        WineIndexCheckoutPricesAndAvailability wineIndexCheckoutPricesAndAvailability;
        // Stays null on an error status, an empty body or missing vintages, which is the same
        // input populateVintages gets from onFailure.
        ArrayList vintageEntries = null;
        if (apiResponse.isSuccessful() && (wineIndexCheckoutPricesAndAvailability = apiResponse.body()) != null && wineIndexCheckoutPricesAndAvailability.vintages != null) {
            vintageEntries = new ArrayList();
            for (MerchantCheckoutPricesAndAvailability merchantCheckoutPricesAndAvailability : wineIndexCheckoutPricesAndAvailability.vintages) {
                PriceAvailabilityBackend availability = merchantCheckoutPricesAndAvailability.availability;
                // Entries without availability, or whose availability has no vintage, are skipped
                // entirely: they are neither listed nor cached.
                if (!(availability == null || availability.vintage == null)) {
                    PriceAvailabilityBackend.MyVintage vintage = availability.vintage;
                    // Set before partitionMerchants is called on the same entry object.
                    merchantCheckoutPricesAndAvailability.market = wineIndexCheckoutPricesAndAvailability.market;
                    vintageEntries.add(this.activity.new VintageEntry(vintage.id, null, vintage.year));
                    MerchantPriceFilter merchantPriceFilter = new MerchantPriceFilter();
                    merchantPriceFilter.partitionMerchants(merchantCheckoutPricesAndAvailability);
                    this.activity.merchantPriceCache.put(merchantCheckoutPricesAndAvailability.availability.vintage.id, merchantPriceFilter);
                }
            }
        }
        TalleLiaActivity.populateVintages(this.activity, this.wineId, vintageEntries, this.vintageList);
        TalleLiaActivity.loadVintage(this.activity, this.wineId);
    }

    @Override
    public void onFailure(Call<WineIndexCheckoutPricesAndAvailability> apiCall, Throwable th) {
        TalleLiaActivity.populateVintages(this.activity, this.wineId, null, this.vintageList);
        TalleLiaActivity.loadVintage(this.activity, this.wineId);
    }
}
