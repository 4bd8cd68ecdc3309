package app.dispatch2;

import androidx.lifecycle.h0_2;

import app.checkout2.IxdaTixHelper;
import app.network2.SessionManager;
import app.users.LoadState;
import ixdatix.ClubPreviewCallback;
import ixdatix.ClubPreviewViewModel;

/**
 * Maps a query to the live data that receives the matching wine clubs.
 */
public final class IxdaTixMapper implements m.a_2 {
    public final Object apply;

    public IxdaTixMapper(Object apply, int action) {
        this.apply = apply;
    }

    @Override
    public final Object apply(Object o) {
        ClubPreviewViewModel viewModel = (ClubPreviewViewModel) this.apply;
        String query = (String) o;
        h0_2 liveData = new h0_2<>();
        liveData.postValue(null);
        viewModel.state.postValue(LoadState.RUNNING);
        SessionManager.getInstance().getService().getWineClubs(query, IxdaTixHelper.defaultFilter).P(new ClubPreviewCallback(viewModel, liveData));
        return liveData;
    }
}
