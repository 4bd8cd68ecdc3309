package ixdatix;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import app.checkout2.IxdaTixHelper;
import app.network2.SessionManager;
import app.users.LoadState;

/**
 * Maps the chosen club options to the live data that receives their mixed-case preview: from the
 * view model's cache when it holds one, else from the server.
 */
public final class MixedCasePreviewMapper implements Function<IxdaTixOptions, LiveData<MixedCaseWithCosts>> {
    public final ClubPreviewViewModel viewModel;

    public MixedCasePreviewMapper(ClubPreviewViewModel viewModel, int action) {
        this.viewModel = viewModel;
    }

    @Override
    public final LiveData<MixedCaseWithCosts> apply(IxdaTixOptions options) {
        MutableLiveData<MixedCaseWithCosts> liveData = new MutableLiveData<>();
        String trackingSource = String.valueOf(IxdaTixHelper.acquisitionSource);
        MixedCaseWithCosts cached = viewModel.previewCache.get(new ClubPreviewViewModel.CacheKey(viewModel.clubId, options.position, trackingSource));
        if (cached != null) {
            liveData.postValue(cached);
            viewModel.previewStatus.postValue(LoadState.SUCCESSFUL);
            return liveData;
        }
        viewModel.previewStatus.postValue(LoadState.RUNNING);
        SessionManager.getInstance().getApi().getIxdaTixPreview(viewModel.clubId, options.position, IxdaTixHelper.acquisitionSource).enqueue(new MixedCasePreviewCallback(viewModel, liveData, options, trackingSource));
        return liveData;
    }
}
