package app.viewmodel.tasks;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import com.soltator.jsonModels.Notification;
import com.soltator.viewModels.SettingsViewModel;

import java.util.List;

/**
 * Sets notifications only on success; failures change nothing.
 */
public class NotificationsCallback implements ApiCallback<List<Notification>> {
    public final SettingsViewModel viewModel;

    public NotificationsCallback(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(ApiCall<List<Notification>> call, ApiResponse<List<Notification>> response) {
        if (response.isSuccessful()) {
            // setValue must run on the main thread, unlike postValue used elsewhere.
            viewModel.notifications.setValue(response.body);
        }
    }

    @Override
    public void onFailure(ApiCall<List<Notification>> call, Throwable t) {

    }
}
