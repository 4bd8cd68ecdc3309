/*
 * Retrofit callback that adds a mixed case offer to the vintage details page. On a successful
 * response with at least one case, it logs a banner impression, stores the first case on the
 * adapter and asks the activity to refresh it.
 */
package app.listeners2;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;

import analytics.Analytics;
import app.vintage.ui.MixedNorbeDex;
import app.solbenor.VintageDetailsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MixedCaseCallback implements Callback<MixedCases> {
    public final VintageDetailsActivity activity;

    public MixedCaseCallback(VintageDetailsActivity activityConstants) {
        this.activity = activityConstants;
    }

    @Override // network.Callback
    public void onResponse(Call<MixedCases> apiCall, Response<MixedCases> apiResponse) {
        MixedCase mixedCase;
        // An unsuccessful response, or firstCase returning null, leaves the page untouched and
        // logs nothing.
        if (apiResponse.isSuccessful() && (mixedCase = MixedNorbeDex.firstCase(apiResponse.body())) != null) {
            this.activity.analytics.trackEvent(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "mixed_case_wine_page");
            VintageDetailsActivity activityConstants = this.activity;
            VintageDetailsAdapter vintageDetailsAdapter = activityConstants.vintageAdapter;
            vintageDetailsAdapter.mixedCase = mixedCase;
            activityConstants.updateAdapter(vintageDetailsAdapter);
        }
    }

    /**
     * Network failures are ignored, so the page simply shows no mixed case.
     */
    @Override // network.Callback
    public void onFailure(Call<MixedCases> apiCall, Throwable th) {
    }
}
