package app.viewmodel.tasks;

import android.util.Log;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import com.soltator.jsonModels.Announcement;
import com.soltator.viewModels.MainViewModel;

/**
 * Publishes the announcement on success; non-successful responses post nothing.
 */
public class AnnouncementCallback implements ApiCallback<Announcement> {
    public final MainViewModel viewModel;

    public AnnouncementCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(ApiCall<Announcement> call, ApiResponse<Announcement> response) {
        if (response.isSuccessful()) {
            viewModel.announcement.postValue(response.body);
        }
    }

    @Override
    public void onFailure(ApiCall<Announcement> call, Throwable t) {
        Log.w("MainViewModel", "onFailure");
    }
}
