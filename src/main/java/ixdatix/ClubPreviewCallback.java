package ixdatix;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;
import app.users.LoadState;
import com.soltator.jsonModels.IxdaTix;

import java.util.List;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Finds the previewed club in the club list, publishes it and reports the outcome to analytics.
 */
public class ClubPreviewCallback implements ApiCallback<List<IxdaTix>> {

    public final ClubPreviewViewModel viewModel;
    public final MutableLiveData clubLiveData;

    public ClubPreviewCallback(ClubPreviewViewModel viewModel, MutableLiveData clubLiveData) {
        this.viewModel = viewModel;
        this.clubLiveData = clubLiveData;
    }

    @Override
    public void onFailure(ApiCall<List<IxdaTix>> apiCall, Throwable th) {
        // A failure is tracked with Success "False", the same way as an unmatched response below.
        viewModel.clubStatus.postValue(LoadState.FAILED);
        Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "False");
    }

    @Override
    public void onResponse(ApiCall<List<IxdaTix>> apiCall, ApiResponse<List<IxdaTix>> response) {
        boolean found = false;
        if (response.isSuccessful()) {
            for (IxdaTix winclub : response.body) {
                // A match is found by comparing against viewModel.clubId, not against a value
                // captured in this callback.
                if (viewModel.clubId == winclub.id) {
                    found = true;
                    clubLiveData.postValue(winclub);
                    viewModel.clubStatus.postValue(LoadState.SUCCESSFUL);
                    Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type",viewModel.getTrackingLabel(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "True");
                    break;
                }
            }
        }
        // An HTTP error, an empty list or a list with no matching id all end as FAILED, and each
        // sends one failure event.
        if (!found) {
            viewModel.clubStatus.postValue(LoadState.FAILED);
            Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "False");
        }
    }
}
