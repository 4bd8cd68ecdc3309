package app.market.handlers;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import com.soltator.elbevik.activities.EditYourSelectionActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.Map;

/**
 * Collects the grape ids of the loaded vintages into the activity
 * and then always refreshes the selection with the accumulated data.
 */

public class VintagesCallback implements Callback<Map<String, VintageBackend>> {

    /**
     * grapeIds only grows here; ids from earlier responses stay.
     */
    public final EditYourSelectionActivity activity;

    public VintagesCallback(final EditYourSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Call<Map<String, VintageBackend>> call, final Response<Map<String,
            VintageBackend>> response) {
        // Loading stops before the response is checked, so the indicator clears on success and on
        // error.
        activity.setLoading(false);

        if (response.isSuccessful()) {
            Map<String, VintageBackend> backendMap = response.body();

            //If there's data present we extract the possible grapes for every wine
            if (backendMap != null) {
                for (VintageBackend intermediate : backendMap.values()) {
                    if (intermediate.wine != null && intermediate.wine.grapes != null) {
                        // Vintages with no wine or no grapes add nothing.
                        activity.grapeIds.addAll(intermediate.wine.grapes);
                    }
                }
            }
        }

        //Always refresh the selection with the new data if possible
        EditYourSelectionActivity.refreshSelection(activity, activity.vintageIds, activity.regionIds, activity.grapeIds);
    }

    @Override
    public void onFailure(final Call<Map<String, VintageBackend>> call, final Throwable t) {
        activity.setLoading(false);

        //same here, we refresh the selection to always show the new data
        EditYourSelectionActivity.refreshSelection(activity, activity.vintageIds, activity.regionIds, activity.grapeIds);
    }
}
