/*
 * Turns a query string into a new LiveData for wine-club results. apply() posts null to that
 * LiveData, marks the view model's club status RUNNING and enqueues an asynchronous getWineClubs
 * request. The request's ClubPreviewCallback gets both the view model and the LiveData. Each call
 * returns its own LiveData.
 */
package app.dispatch2;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.soltator.jsonModels.IxdaTix;

import app.checkout2.IxdaTixHelper;
import app.network2.SessionManager;
import app.users.LoadState;
import ixdatix.ClubPreviewCallback;
import ixdatix.ClubPreviewViewModel;

/**
 * Maps a query to the live data that receives the matching wine clubs.
 */
public final class IxdaTixMapper implements Function<String, LiveData<IxdaTix>> {
    public final Object target;

    public IxdaTixMapper(Object target, int action) {
        this.target = target;
    }

    @Override
    public final LiveData<IxdaTix> apply(String query) {
        ClubPreviewViewModel viewModel = (ClubPreviewViewModel) this.target;
        MutableLiveData<IxdaTix> liveData = new MutableLiveData<>();
        // Posting null first gives observers an empty value until the callback posts a result.
        liveData.postValue(null);
        viewModel.clubStatus.postValue(LoadState.RUNNING);
        SessionManager.getInstance().getService().getWineClubs(query, IxdaTixHelper.acquisitionSource).enqueue(new ClubPreviewCallback(viewModel, liveData));
        return liveData;
    }
}
