/*
 * Listener for user events: a loaded UserBackend, a completed refresh, a Facebook friend record,
 * users added or removed by id, and a selected private count.
 */
package app.callbacks;

import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.restmanager.vivinomodels.UserBackend;

public interface UserActionListener {

    void onUserLoaded(UserBackend user);

    void onRefreshComplete();

    void onFacebookFriend(UsersFbFriends user);

    /**
     * User ids arrive as boxed Long values, so the parameter type admits null.
     */
    void onUserAdded(Long user_id);

    void onUserRemoved(Long user_id);

    void onCountSelected(int privateCount);
}
