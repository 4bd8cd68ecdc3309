/*
 * Requests deals for the vintage IDs in a position-to-ID map that are not yet in the static
 * `VintageListAdapter.dealCache`, using one asynchronous API call. When the response arrives, each
 * deal is stored in that cache under its price id and any attached vintages are saved through
 * `ImageUriResolver`. The adapter then gets a "prices" payload change for the matching positions.
 * The callback runs after the call returns, so it reads the same map again at response time.
 */
package app.vintage.ui;

import androidx.collection.SparseArrayCompat;

import retrofit2.Response;

import retrofit2.Callback;

import retrofit2.Call;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.feed.ImageUriResolver;
import app.listeners2.VintageListAdapter;
import app.network2.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper to prefetch deals for vintages.
 */
public class DealPrefetcher {

    /**
     * Prefetches deals for the given vintage IDs that are not already cached.
     *
     * @param adapter    the RecyclerView adapter to notify when deals are loaded
     * @param vintageIds sparse array of position -> vintage ID
     */
    public static void prefetchDeals(RecyclerView.Adapter adapter, SparseArrayCompat<Long> vintageIds) {
        // Read first so it can choose whether a state is sent and can be passed to the request.
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        ArrayList<Long> missingVintageIds = new ArrayList<>();

        // An ID that appears at several positions and is not cached is added once per position, so
        // the request can repeat it.
        for (int i = 0; i < vintageIds.size(); i++) {
            if (!VintageListAdapter.dealCache.containsKey(vintageIds.valueAt(i))) {
                missingVintageIds.add(vintageIds.valueAt(i));
            }
        }

        // Nothing is requested when every ID is already cached or there is no adapter to notify.
        if (!missingVintageIds.isEmpty() && adapter != null) {
            // A state is only sent when the stored country is exactly "us"; for any other country
            // it stays null.
            String usSateAbbreviation = "us".equals(countryCode)
                    ? CoreApplication.instance.getPreferences().getString("pref_key_state", null)
                    : null;

            SessionManager.getInstance().getApiService()
                    .getDeals(countryCode, usSateAbbreviation, 0, missingVintageIds)
                    .enqueue(new Callback<List<DealResponse>>() {
                        @Override
                        public void onResponse(Call<List<DealResponse>> call, Response<List<DealResponse>> apiResponse) {
                            // Unsuccessful responses are dropped without touching the cache or the
                            // adapter.
                            if (apiResponse.isSuccessful()) {
                                List<DealResponse> deals = apiResponse.body();
                                ArrayList<VintageBackend> vintages = new ArrayList<>(deals.size());
                                ArrayList<Long> dealsToNotify = new ArrayList<>();
                                for (DealResponse deal : deals) {
                                    if (deal != null && deal.price != null) {
                                        // The cache is keyed by the deal's price id, and the
                                        // notify loop below matches that same id against the
                                        // requested vintage IDs.
                                        VintageListAdapter.dealCache.put(deal.price.id, deal);
                                        dealsToNotify.add(deal.price.id);
                                        if (deal.vintage != null) {
                                            vintages.add(deal.vintage);
                                        }
                                    }
                                }
                                // Runs even when no deal carried a vintage, with an empty list.
                                ImageUriResolver.saveAllVintages(vintages);
                                // The `break` means only the first position holding an ID is
                                // notified; for a map {3→42, 7→42} and a deal with price id 42,
                                // only position 3 gets the "prices" change.
                                for (Long replacementWineId : dealsToNotify) {
                                    for (int i = 0; i < vintageIds.size(); i++) {
                                        if (vintageIds.valueAt(i).equals(replacementWineId)) {
                                            adapter.notifyItemChanged(vintageIds.keyAt(i), "prices");
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Nothing is cached on failure, so a later call asks for the same IDs
                        // again.
                        @Override
                        public void onFailure(Call<List<DealResponse>> apiCall, Throwable th) {
                            // Silent failure for prefetch
                        }
                    });
        }
    }
}
