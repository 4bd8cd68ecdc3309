/*
 * Handles the club-list response for the preview screen: it finds the club whose id equals the
 * view model's clubId, posts it to the LiveData handed in by the caller and sets clubStatus. Every
 * outcome posts a load state and logs one analytics event with the club id, tracking label and a
 * Success flag, so success and failure report the same fields.
 */
package ixdatix;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;
import app.users.LoadState;
import com.soltator.jsonModels.IxdaTix;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubPreviewCallback implements Callback<List<IxdaTix>> {

    public final ClubPreviewViewModel viewModel;
    /**
     * Raw type, so postValue accepts any object; an IxdaTix is what gets posted here.
     */
    public final MutableLiveData clubLiveData;

    public ClubPreviewCallback(ClubPreviewViewModel viewModel, MutableLiveData clubLiveData) {
        this.viewModel = viewModel;
        this.clubLiveData = clubLiveData;
    }

    @Override
    public void onFailure(Call<List<IxdaTix>> apiCall, Throwable th) {
        viewModel.clubStatus.postValue(LoadState.FAILED);
        Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "False");
    }

    @Override
    public void onResponse(Call<List<IxdaTix>> apiCall, Response<List<IxdaTix>> response) {
        boolean found = false;
        if (response.isSuccessful()) {
            for (IxdaTix winclub : response.body()) {
                if (viewModel.clubId == winclub.id) {
                    found = true;
                    clubLiveData.postValue(winclub);
                    viewModel.clubStatus.postValue(LoadState.SUCCESSFUL);
                    Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type",viewModel.getTrackingLabel(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "True");
                    break;
                }
            }
        }
        // Reached on an unsuccessful HTTP status or when no club in the list has the id; the club
        // LiveData is left unchanged, only the status and analytics are updated.
        if (!found) {
            viewModel.clubStatus.postValue(LoadState.FAILED);
            Analytics.getInstance().trackEvent(viewModel.trackingAction, "Club ID", viewModel.clubId, "Type", viewModel.getTrackingLabel(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "False");
        }
    }
}
