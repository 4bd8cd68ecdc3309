/*
 * Handles the mixed-case preview response for a ClubPreviewViewModel. On success it preloads
 * vintages, posts the body to the LiveData supplied by the caller, caches it, compares it with
 * lastPreview, logs analytics and marks previewStatus SUCCESSFUL. Network failures and
 * unsuccessful statuses both set FAILED, clear lastPreview and log a Success False event.
 */
package ixdatix;

import androidx.lifecycle.MutableLiveData;

import app.vintage.ui.MixedNorbeDex;

import analytics.Analytics;
import app.users.LoadState;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MixedCasePreviewCallback implements Callback<MixedCaseWithCosts> {

    public final ClubPreviewViewModel viewModel;
    public final IxdaTixOptions options;
    /**
     * Raw type, so any body can be posted; a MixedCaseWithCosts is posted here.
     */
    public final MutableLiveData previewLiveData;
    /**
     * Goes into the cache key; in the US it keeps previews from different sources apart.
     */
    public final String trackingSource;

    public MixedCasePreviewCallback(ClubPreviewViewModel viewModel, MutableLiveData previewLiveData, IxdaTixOptions options, String trackingSource) {
        this.viewModel = viewModel;
        this.previewLiveData = previewLiveData;
        this.options = options;
        this.trackingSource = trackingSource;
    }

    @Override
    public void onFailure(Call<MixedCaseWithCosts> apiCall, Throwable th) {
        viewModel.previewStatus.postValue(LoadState.FAILED);
        viewModel.lastPreview = null;

        Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview", "Action", "Response received", "Success", "False");
    }

    @Override
    public void onResponse(Call<MixedCaseWithCosts> apiCall, Response<MixedCaseWithCosts> response) {
        if (response.isSuccessful()) {
            // Save the mixed cases into the cache
            MixedCaseWithCosts mixedCaseResponse = response.body();
            // The response is stored in the global MixedNorbeDex and in the view model's
            // previewCache. It is stored even when the body is null.
            MixedNorbeDex.preloadVintages(mixedCaseResponse);
            previewLiveData.postValue(mixedCaseResponse);
            // The key uses the options this request was made with, not the current optionsInput,
            // so a late response is stored under its own position.
            viewModel.previewCache.put(new ClubPreviewViewModel.CacheKey(viewModel.clubId, options.position, trackingSource), mixedCaseResponse);
            // Comparison runs only when a refresh left a prior preview and both sides have
            // contents; otherwise lastPreview is kept for a later response.
            if (viewModel.lastPreview != null && viewModel.lastPreview.contents != null && mixedCaseResponse != null && mixedCaseResponse.contents != null) {
                if (viewModel.lastPreview.sameContents(mixedCaseResponse)) {
                    Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview", "Action", "Same preview contents", "True");
                }
                // Cleared after one comparison so the same prior preview is not compared again.
                viewModel.lastPreview = null;
            }
            Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview", "Action", "Response received", "Success", "True");
            // Status is posted after the cache has been filled.
            viewModel.previewStatus.postValue(LoadState.SUCCESSFUL);
        } else {
            viewModel.previewStatus.postValue(LoadState.FAILED);
            viewModel.lastPreview = null;
            Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview", "Action", "Response received", "Success", "False");
        }
    }
}
