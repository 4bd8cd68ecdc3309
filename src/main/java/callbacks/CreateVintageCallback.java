package callbacks;

import android.app.Activity;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.usercorrections.activities.ChangeWineConfirmationActivity;

import java.util.Date;

import app.feed.ImageUriResolver;
import app.feed.UserVintageUris;
import app.jobs.ChangeUserVintageJob;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the confirmed wine change (createNewVintage): the new vintage is stored, the user
 * vintage is moved onto it locally and ChangeUserVintageJob sends the change; then the screen
 * closes. A failed call only drops the progress dialog.
 */
public class CreateVintageCallback implements Callback<VintageBackend> {
    public final ChangeWineConfirmationActivity activity;

    public CreateVintageCallback(ChangeWineConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null) {
            VintageBackend vintageBackend = response.body();
            ImageUriResolver.saveVintageBackend(vintageBackend, false);
            UserVintage userVintage = activity.userVintage;
            Date wishlistedAt = UserVintageUris.findWishlistedAt(vintageBackend);
            if (wishlistedAt != null) {
                userVintage.setWishlisted_at(wishlistedAt);
            }
            userVintage.setLocal_vintage(vintageBackend);
            userVintage.update();
            activity.jobManager.addJobInBackground(new ChangeUserVintageJob(userVintage));
            activity.setResult(Activity.RESULT_OK);
            activity.supportFinishAfterTransition();
        }
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
        activity.dismissProgress();
    }
}
