/*
 * On a successful vintage fetch, saves the backend model through ImageUriResolver, reloads that
 * vintage from the local database by id, and binds the database copy to the activity. Failures are
 * ignored.
 */
package app.listeners2;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import app.feed.ImageUriResolver;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

public class VintageCallback implements Callback<VintageBackend> {

    public final TalleLiaActivity activity;

    public VintageCallback(TalleLiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable th) {
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if(response.isSuccessful()) {
        final VintageBackend vintageBackend = response.body();
        ImageUriResolver.saveVintageBackend(vintageBackend, false);
        // The bound object is the stored database row, not the response body, so the screen shows
        // what was saved.
        final Vintage load = DatabaseHelper.getVintageDao2().load(vintageBackend.getId());
        this.activity.bindVintage(load);
        }
    }
}
