package app.listeners2;

import com.soltator.activities.ActivityConstants;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;

import analytics.Analytics;
import app.vintage.ui.MixedNorbeDex;
import app.solbenor.VintageDetailsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MixedCaseCallback implements Callback<MixedCases> {
    public final ActivityConstants activity;

    public MixedCaseCallback(ActivityConstants activityConstants) {
        this.activity = activityConstants;
    }

    @Override // network.Callback
    public void onResponse(Call<MixedCases> apiCall, Response<MixedCases> apiResponse) {
        MixedCase mixedCase;
        // The banner is shown and tracked only for a successful response that contains at least
        // one mixed case.
        if (apiResponse.isSuccessful() && (mixedCase = MixedNorbeDex.findFirstMixedCase(apiResponse.body())) != null) {
            this.activity.analyticsTracker.trackEvent(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "mixed_case_wine_page");
            ActivityConstants activityConstants = this.activity;
            VintageDetailsAdapter vintageDetailsAdapter = activityConstants.vintageDetailsAdapter;
            vintageDetailsAdapter.mixedCase = mixedCase;
            // The adapter gets the mixed case first so the refresh shows it.
            activityConstants.updateVintageDetails(vintageDetailsAdapter);
        }
    }

    @Override // network.Callback
    public void onFailure(Call<MixedCases> apiCall, Throwable th) {
    }
}
