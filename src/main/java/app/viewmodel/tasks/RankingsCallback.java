/*
 * Handles the rankings request for RankViewModel. It reports the outcome in rankingsState and the
 * data in rankings.
 */
package app.viewmodel.tasks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.users.LoadState;
import com.soltator.jsonModels.Rankings;
import com.soltator.viewModels.RankViewModel;

public class RankingsCallback implements Callback<Rankings> {
    public final RankViewModel viewModel;

    public RankingsCallback(RankViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<Rankings> call, Response<Rankings> response) {
        if (response.isSuccessful()) {
            Rankings result = response.body();

            // SUCCESSFUL is posted before the data, and it is posted even when the body is null.
            viewModel.rankingsState.postValue(LoadState.SUCCESSFUL);
            viewModel.rankings.postValue(result);
        } else {
            // An HTTP error and a network failure both end in FAILED and leave the previous
            // rankings.
            viewModel.rankingsState.postValue(LoadState.FAILED);
        }
    }

    @Override
    public void onFailure(Call<Rankings> call, Throwable t) {
        viewModel.rankingsState.postValue(LoadState.FAILED);
    }
}
