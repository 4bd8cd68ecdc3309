package app.viewmodel.tasks;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.users.LoadState;
import com.soltator.jsonModels.Rankings;
import com.soltator.viewModels.RankViewModel;

public class RankingsCallback implements ApiCallback<Rankings> {
    public final RankViewModel viewModel;

    public RankingsCallback(RankViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(ApiCall<Rankings> call, ApiResponse<Rankings> response) {
        if (response.isSuccessful()) {
            Rankings result = response.body;

            viewModel.rankingsState.postValue(LoadState.SUCCESSFUL);
            viewModel.rankings.postValue(result);
        } else {
            viewModel.rankingsState.postValue(LoadState.FAILED);
        }
    }

    @Override
    public void onFailure(ApiCall<Rankings> call, Throwable t) {
        viewModel.rankingsState.postValue(LoadState.FAILED);
    }
}
