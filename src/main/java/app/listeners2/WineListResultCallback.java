/*
 * Handles the vintage lookup for a wine list match. A successful response with a positive vintage
 * id updates the activity's match with that id and the selected match text; error statuses and
 * failures are ignored.
 */
package app.listeners2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class WineListResultCallback implements Callback<VintageBackend> {

    public final WineListResultActivity activity;

    public WineListResultCallback(WineListResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (response.isSuccessful()) {
            VintageBackend vintage = response.body();
            long vintageId = vintage.getId();
            // An id of 0 or below is treated as no match, and nothing is updated.
            if (vintageId > 0) {
                activity.updateMatchVintage(vintageId, activity.selectedMatch.getText());
            }
        }
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
    }
}
