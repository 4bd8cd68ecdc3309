/*
 * Fetches wine highlights and then, however the request ends, continues to loadVintageAvailability
 * with the same wine and vintage ids. The highlights list is passed on success, and null after an
 * unsuccessful response or a failure.
 */
package app.listeners2;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class WineHighlightsCallback implements Callback<List<WineHighlightBackend>> {
    public final TalleLiaActivity activity;
    public final long wineId, vintageId;

    public WineHighlightsCallback(TalleLiaActivity activity, long wineId, long vintageId) {
        this.activity = activity;
        this.wineId = wineId;
        this.vintageId = vintageId;
    }

    @Override
    public void onFailure(Call<List<WineHighlightBackend>> call, Throwable th) {
        TalleLiaActivity.loadVintageAvailability(activity, wineId, vintageId, null);
    }

    @Override
    public void onResponse(Call<List<WineHighlightBackend>> call, Response<List<WineHighlightBackend>> response) {
        // Stays null unless the response is successful, so an error status is treated the same as
        // a failure.
        List<WineHighlightBackend> highlights = null;

        if (response.isSuccessful()) {
            highlights = response.body();
        }
        TalleLiaActivity.loadVintageAvailability(activity, wineId, vintageId, highlights);
    }
}
