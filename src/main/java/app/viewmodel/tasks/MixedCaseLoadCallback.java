/*
 * Completes the preview request started by IxdaTixPreviewViewModel. It writes the preview and the
 * load status back into that owner's LiveData.
 */
package app.viewmodel.tasks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.users.LoadState;
import app.vintage.ui.MixedNorbeDex;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

public class MixedCaseLoadCallback implements Callback<MixedCaseWithCosts> {
    public final IxdaTixPreviewViewModel owner;

    public MixedCaseLoadCallback(IxdaTixPreviewViewModel ixdaTixPreviewViewModel) {

        this.owner = ixdaTixPreviewViewModel;
    }

    @Override
    public void onFailure(Call<MixedCaseWithCosts> call, Throwable t) {

        // A network failure only changes the status and keeps any earlier preview.
        this.owner.status.postValue(LoadState.FAILED);
    }

    @Override
    public void onResponse(Call<MixedCaseWithCosts> call, Response<MixedCaseWithCosts> response) {

        if (response.isSuccessful()) {
            MixedCaseWithCosts mixedCase = response.body();
            // Vintages are preloaded before the preview is posted, and the preview is posted
            // before SUCCESSFUL.
            MixedNorbeDex.preloadVintages(mixedCase);
            owner.preview.postValue(mixedCase);
            owner.status.postValue(LoadState.SUCCESSFUL);
        } else {
            // An HTTP error status is treated like a network failure.
            owner.status.postValue(LoadState.FAILED);
        }
    }
}
