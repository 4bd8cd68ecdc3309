/*
 * Retrofit callback for the style median price on the vintage page. A successful body is stored on
 * the activity; if the vintage is below that median, highlights are built on a new thread and the
 * adapter is refreshed on the UI thread. Failure, an unsuccessful response or a price that is not
 * below the median all go to onMedianPriceFailed.
 */
package app.listeners2;

import app.feed.HighlightsHelper;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StyleMedianPriceCallback implements Callback<StyleMedianPriceBackend> {
    public final VintageDetailsActivity activity;

    public StyleMedianPriceCallback(VintageDetailsActivity activityConstants) {
        this.activity = activityConstants;
    }

    @Override
    public void onFailure(Call<StyleMedianPriceBackend> call, Throwable t) {
        VintageDetailsActivity.onMedianPriceFailed(activity);
    }

    @Override
    public void onResponse(Call<StyleMedianPriceBackend> call, Response<StyleMedianPriceBackend> response) {
        // Any exception thrown while handling the response is caught and ignored, so
        // onMedianPriceFailed is not called in that case.
        try {
            if (response.isSuccessful()) {
                activity.styleMedianPrice = response.body();
                if (HighlightsHelper.isBelowMedianPrice(activity.vintage, activity.styleMedianPrice)) {
                    new Thread(() -> {
                        // The highlights are built with the median the vintage is below, then the
                        // page's buy block redraws.
                        HighlightsHelper.buildHighlights(activity.getResources(), activity.vintage, activity.styleMedianPrice);
                        // updateAdapter changes views, so the background thread posts it to the UI
                        // thread with runOnUiThread.
                        activity.runOnUiThread(() -> activity.updateAdapter(activity.vintageAdapter));
                    }).start();
                } else {
                    VintageDetailsActivity.onMedianPriceFailed(activity);
                }
            } else {
                VintageDetailsActivity.onMedianPriceFailed(activity);
            }
        } catch (Exception e) {

        }
    }
}
