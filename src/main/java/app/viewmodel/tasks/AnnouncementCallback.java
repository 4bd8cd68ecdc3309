/*
 * Handles the asynchronous announcement request for MainViewModel by publishing a successful
 * response body to its announcement LiveData from the callback thread.
 */
package app.viewmodel.tasks;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.soltator.jsonModels.Announcement;
import com.soltator.viewModels.MainViewModel;

public class AnnouncementCallback implements Callback<Announcement> {
    public final MainViewModel viewModel;

    public AnnouncementCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<Announcement> call, Response<Announcement> response) {
        // Only a successful response is published; the body may still be null. An error status
        // leaves the previous announcement in place.
        if (response.isSuccessful()) {
            viewModel.announcement.postValue(response.body());
        }
    }

    @Override
    public void onFailure(Call<Announcement> call, Throwable t) {
        // Only a warning is logged, so a network failure leaves the announcement unchanged.
        Log.w("MainViewModel", "onFailure");
    }
}
