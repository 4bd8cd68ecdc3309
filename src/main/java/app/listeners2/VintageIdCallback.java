/*
 * Retrofit callback that resolves a vintage for a query string and, when the server returns a
 * positive id, tells the wine list result screen to update the match for that query.
 */
package app.listeners2;

import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VintageIdCallback implements Callback<VintageBackend> {
    public final WineListResultActivity activity;
    public final String query;

    public VintageIdCallback(WineListResultActivity wineListResultActivity, String query) {
        this.activity = wineListResultActivity;
        this.query = query;
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (response.isSuccessful()) {
            // On success body() must be non-null; ids of 0 or below are ignored, and failed calls
            // change nothing.
            long id = response.body().getId();
            if (id > 0) {
                activity.updateMatchVintage(id, query);
            }
        }
    }
}
