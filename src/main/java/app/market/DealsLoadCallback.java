/*
 * Retrofit callback for a deals request. On a successful response it stores each deal in the
 * shared VintageListAdapter.dealCache, keyed by its price id, and hands the deals' vintages to
 * ImageUriResolver. It then asks the recycler adapter to rebind each row position held in list. An
 * unsuccessful response or a failure leaves the cache and the rows untouched.
 */
package app.market;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.feed.ImageUriResolver;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.listeners2.VintageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealsLoadCallback implements Callback<List<DealResponse>> {

    /**
     * Adapter positions, held as boxed Integers; each element is cast to int in onResponse.
     */
    public final List list;
    public final RecyclerView.Adapter recyclerAdapter;

    public DealsLoadCallback(MarketBinder binder, List list, RecyclerView.Adapter recyclerAdapter) {
        this.list = list;
        this.recyclerAdapter = recyclerAdapter;
    }

    @Override
    public void onResponse(Call<List<DealResponse>> call, Response<List<DealResponse>> response) {
        if (response.isSuccessful()) {
            List<DealResponse> dealVintagePrices = response.body();

            ArrayList<VintageBackend> vintageBackends = new ArrayList<>(dealVintagePrices.size());

            for (DealResponse dealVintagePrice : dealVintagePrices) {
                // A deal without a price has no cache key, so it is skipped together with its
                // vintage.
                if (dealVintagePrice != null && dealVintagePrice.price != null) {
                    VintageListAdapter.dealCache.put(dealVintagePrice.price.id, dealVintagePrice);

                    if (dealVintagePrice.vintage != null) {
                        vintageBackends.add(dealVintagePrice.vintage);
                    }
                }
            }

            ImageUriResolver.saveAllVintages(vintageBackends);

            // Rows are rebound only after the cache is filled, so each rebound row can see the new
            // entries.
            for (Object in : list) {
                recyclerAdapter.notifyItemChanged((int) in);
            }
        }
    }

    @Override
    public void onFailure(Call<List<DealResponse>> call, Throwable t) {

    }
}
