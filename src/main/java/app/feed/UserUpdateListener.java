package app.feed;

import com.soltator.restmanager.vivinomodels.UserBackend;

/**
 * Receives the result of a user update.
 */
public interface UserUpdateListener {
    /**
     * Called with the updated user.
     *
     * @param userBackend The updated user
     * @param backStackStack The back stack value passed along with the result
     */
    void onUserResult(UserBackend userBackend, int backStackStack);
}
