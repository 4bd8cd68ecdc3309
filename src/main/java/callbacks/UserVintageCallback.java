package callbacks;

import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.usercorrections.activities.ChangeWineConfirmationActivity;
import com.soltator.usercorrections.activities.EditWineSearchActivity;

import org.greenrobot.eventbus.EventBus;

import app.feed.UserVintageUris;
import app.model2.UserIdHolder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Refreshes one user vintage from the server for the wine-correction screens. For the
 * confirmation screen a good answer is stored and reloaded, then the screen goes on to the new
 * vintage either way (showConfirmation closes it when the data is still incomplete). For the
 * search screen a good answer is stored and its tabs are rebuilt (UserIdHolder event); a failure
 * shows the download error.
 */
public class UserVintageCallback implements Callback<UserVintageBackend> {
    public final ChangeWineConfirmationActivity activity;
    public final EditWineSearchActivity searchActivity;

    public UserVintageCallback(ChangeWineConfirmationActivity activity) {
        this.activity = activity;
        this.searchActivity = null;
    }

    public UserVintageCallback(EditWineSearchActivity searchActivity) {
        this.activity = null;
        this.searchActivity = searchActivity;
    }

    @Override
    public void onResponse(Call<UserVintageBackend> call, Response<UserVintageBackend> response) {
        if (searchActivity != null) {
            dismissSearchProgress();
            if (searchActivity.isFinishing()) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                UserVintageUris.saveDefault(response.body());
                EventBus.getDefault().post(new UserIdHolder(searchActivity.userVintage.getLocal_id()));
            } else {
                EditWineSearchActivity.showDownloadError(searchActivity);
            }
            return;
        }
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null) {
            UserVintageUris.saveDefault(response.body());
            activity.userVintage = DatabaseHelper.getUserVintageDao2().load(activity.localUserVintageId);
        }
        activity.fetchVintage();
    }

    @Override
    public void onFailure(Call<UserVintageBackend> call, Throwable t) {
        if (searchActivity != null) {
            dismissSearchProgress();
            if (!searchActivity.isFinishing()) {
                EditWineSearchActivity.showDownloadError(searchActivity);
            }
            return;
        }
        activity.dismissProgress();
        if (!activity.isFinishing()) {
            activity.fetchVintage();
        }
    }

    public final void dismissSearchProgress() {
        if (searchActivity.progressDialog != null) {
            searchActivity.progressDialog.dismiss();
            searchActivity.progressDialog = null;
        }
    }
}
