/*
 * Handles the friends list request: a successful body is saved as followers through the activity,
 * while an error status or a transport failure switches the flipper to child 3.
 */
package app.listeners2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.FriendsListActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

public class FriendsListCallback implements Callback<List<UserBackend>> {
    public final FriendsListActivity activity;

    public FriendsListCallback(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
        if (response.isSuccessful()) {
            List<UserBackend> data = response.body();
            // A page of 50 or more users sets loadMutual; a page of 49 clears it.
            activity.loadMutual = data.size() >= 50;
            FriendsListActivity.saveFollowers(activity, data, true);
        } else {
            activity.flipper.setDisplayedChild(3);
        }
    }

    @Override
    public void onFailure(Call<List<UserBackend>> call, Throwable t) {
        activity.flipper.setDisplayedChild(3);
    }
}
