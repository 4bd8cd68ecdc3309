package app.listeners2;

import app.feed.HighlightsHelper;
import com.soltator.activities.ActivityConstants;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the style median price request; any failure, unsuccessful response or price not below
 * the median goes to onMedianPriceFailed.
 */
public class StyleMedianPriceCallback implements Callback<StyleMedianPriceBackend> {
    public final ActivityConstants activity;

    public StyleMedianPriceCallback(ActivityConstants activityConstants) {
        this.activity = activityConstants;
    }

    @Override
    public void onFailure(Call<StyleMedianPriceBackend> call, Throwable t) {
        ActivityConstants.onMedianPriceFailed(activity);
    }

    @Override
    public void onResponse(Call<StyleMedianPriceBackend> call, Response<StyleMedianPriceBackend> response) {
        try {
            if (response.isSuccessful()) {
                activity.styleMedianPrice = response.body();
                // The fetched body is stored before the check, so the field holds the latest
                // response even when the failure path follows.
                if (HighlightsHelper.isBelowMedianPrice(activity.vintage, activity.styleMedianPrice)) {
                    new Thread(new androidx.emoji2.text.k_2(this, 6)).start();
                } else {
                    ActivityConstants.onMedianPriceFailed(activity);
                }
            } else {
                ActivityConstants.onMedianPriceFailed(activity);
            }
        } catch (Exception e) {

        }
    }
}
