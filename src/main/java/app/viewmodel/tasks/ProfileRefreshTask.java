/*
 * Refreshes one user's data synchronously and then posts null to the ProfileViewModel save result,
 * which tells observers the refresh has finished.
 */
package app.viewmodel.tasks;

import com.soltator.viewModels.ProfileViewModel;
import ixdatix.UserDataLoader;

public final class ProfileRefreshTask implements Runnable {
    public final long userId;
    public final ProfileViewModel viewModel;

    @Override
    public final void run() {
        // This blocks the running thread, so the task belongs on a background executor, and the
        // post below waits for it.
        UserDataLoader.refreshUserData(userId);

        viewModel.getSaveResult().postValue(null);
    }

    public ProfileRefreshTask(long userId, ProfileViewModel viewModel) {
        this.userId = userId;
        this.viewModel = viewModel;
    }
}
