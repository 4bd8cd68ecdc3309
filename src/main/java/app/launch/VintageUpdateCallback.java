/*
 * Handles the reply to the change-vintage request sent by SaveCallback, taking the progress bar,
 * user vintage and activity from that callback. On success it queues an unsent local review and,
 * when a drinking window is set, a sync job, then opens vintage details. Every outcome ends by
 * finishing the activity, and every reply (not a failure) first posts a UserVintageList event.
 */
package app.launch;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.workers.AddReviewWorker;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.jobs.UserVintageSyncJob;
import app.model2.UserVintageList;

import jobqueue.EventPoster;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;

public class VintageUpdateCallback implements Callback<UserVintageBackend> {

    public final SaveCallback saveCallback;
    public final EventPoster poster;

    public VintageUpdateCallback(
            SaveCallback saveCallback,
            EventPoster poster
    ) {
        this.saveCallback = saveCallback;
        this.poster = poster;
    }

    @Override
    public void onFailure(Call<UserVintageBackend> call, Throwable t) {
        VintageSaver.hideProgress(saveCallback.progressBar);
        saveCallback.activity.supportFinishAfterTransition();
    }

    @Override
    public void onResponse(
            Call<UserVintageBackend> call,
            Response<UserVintageBackend> response
    ) {
        VintageSaver.hideProgress(saveCallback.progressBar);
        // Posted before the success check, so EventBus subscribers are told about the user vintage
        // even when the server returns an error.
        EventBus.getDefault().post(new UserVintageList(Collections.singletonList(saveCallback.userVintage)));
        if (response.isSuccessful()) {
            // Same steps as VintageSaver's existing-user-vintage path, but the analytics screen is
            // NON_MATCHED_SEARCH.
            Review localReview = saveCallback.userVintage.getLocal_review();
            if (localReview != null && localReview.getId() == null) {
                AddReviewWorker.enqueueReview(saveCallback.userVintage, localReview);
            }
            if (saveCallback.userVintage.getDrinkingWindow() != null) {
                poster.addJobInBackground(new UserVintageSyncJob(saveCallback.userVintage));
            }
            VintageDetailsLauncher helper = new VintageDetailsLauncher(saveCallback.activity);
            helper.setUserVintage(saveCallback.userVintage);
            helper.fromScreen = AnalyticsScreen.NON_MATCHED_SEARCH;
            helper.openVintageDetails();
        }
        // Runs whether or not the reply succeeded.
        saveCallback.activity.supportFinishAfterTransition();
    }

}
