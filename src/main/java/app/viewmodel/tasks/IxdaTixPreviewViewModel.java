/*
 * Loads a preview for the club id stored in saved state as soon as the view model is created. It
 * exposes a load status and the preview as LiveData, which MixedCaseLoadCallback fills in.
 */
package app.viewmodel.tasks;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.users.LoadState;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import helpers.ApiRequestHelper;

public class IxdaTixPreviewViewModel extends ViewModel {
    public final MutableLiveData<LoadState> status = new MutableLiveData<>();
    public MutableLiveData<MixedCaseWithCosts> preview = new MutableLiveData<>();

    public IxdaTixPreviewViewModel(SavedStateHandle handle) {
        super();

        // Saved state must hold a Long under AVAILABLE_WINE_CLUB_ID, because the cast and unboxing
        // fail on a missing value.
        long ixdaTixId = (long) ((Long) handle.get("AVAILABLE_WINE_CLUB_ID"));
        // The request starts inside the constructor, so each new instance fetches once and hands
        // the result to MixedCaseLoadCallback.
        ApiRequestHelper.startRequest(this.status, LoadState.RUNNING).getIxdaTixPreview(ixdaTixId, 2, null).enqueue(new MixedCaseLoadCallback(this));
    }
}
