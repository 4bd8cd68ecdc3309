package app.listeners2;

import com.soltator.activities.FriendsListActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

/**
 * Loads friends, then saves them as followers.
 */
public class FriendsListCallback implements k10.d_2<List<UserBackend>> {
    public final FriendsListActivity activity;

    public FriendsListCallback(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void h(k10.b_2<List<UserBackend>> call, k10.x_2<List<UserBackend>> response) {
        if (response.a()) {
            List<UserBackend> data = response.b;
            // Exactly 50 or more results sets the flag to load mutual friends.
            activity.loadMutual = data.size() >= 50;
            FriendsListActivity.saveFollowers(activity, data, true);
        } else {
            // Child 3 of the flipper is shown for both an unsuccessful response and a network
            // failure.
            activity.flipper.setDisplayedChild(3);
        }
    }

    @Override
    public void c(k10.b_2<List<UserBackend>> call, Throwable t) {
        activity.flipper.setDisplayedChild(3);
    }
}
