/*
 * Handles the notifications request for SettingsViewModel by putting a successful body into its
 * notifications LiveData.
 */
package app.viewmodel.tasks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.soltator.jsonModels.Notification;
import com.soltator.viewModels.SettingsViewModel;

import java.util.List;

public class NotificationsCallback implements Callback<List<Notification>> {
    public final SettingsViewModel viewModel;

    public NotificationsCallback(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
        if (response.isSuccessful()) {
            // setValue, unlike the postValue calls elsewhere, must run on the main thread, so this
            // callback depends on being delivered there.
            viewModel.notifications.setValue(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<Notification>> call, Throwable t) {

    }
}
