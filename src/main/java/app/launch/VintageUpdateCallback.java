package app.launch;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.workers.AddReviewWorker;

import app.feed.AnalyticsScreen;
import feed.VintageDetailsLauncher;
import app.jobs.UserVintageSyncJob;
import app.model2.UserVintageList;

import k10.x_2;

import t4.m_2;

import java.util.Collections;

/**
 * Finishes the save flow once the server has changed the user vintage's vintage. The activity is
 * finished on success and on failure alike.
 */
public class VintageUpdateCallback implements k10.d_2<UserVintageBackend> {

    public final SaveCallback saveCallback;
    public final m_2 poster;

    public VintageUpdateCallback(
            SaveCallback saveCallback,
            m_2 poster
    ) {
        this.saveCallback = saveCallback;
        this.poster = poster;
    }

    @Override
    public void c(k10.b_2<UserVintageBackend> call, Throwable t) {
        VintageSaver.hideProgress(saveCallback.progressBar);
        saveCallback.activity.supportFinishAfterTransition();
    }

    @Override
    public void h(
            k10.b_2<UserVintageBackend> call,
            x_2<UserVintageBackend> response
    ) {
        VintageSaver.hideProgress(saveCallback.progressBar);
        // The updated user vintage is posted before checking success, so listeners refresh even
        // when the server rejected the change.
        c00.b_2.b().h(new UserVintageList(Collections.singletonList(saveCallback.userVintage)));
        if (response.a()) {
            Review localReview = saveCallback.userVintage.getLocal_review();
            // This mirrors the direct-save path: an unsynced local review is queued, and a
            // drinking window triggers a sync job.
            if (localReview != null && localReview.getId() == null) {
                AddReviewWorker.enqueueReview(saveCallback.userVintage, localReview);
            }
            if (saveCallback.userVintage.getDrinkingWindow() != null) {
                poster.a(new UserVintageSyncJob(saveCallback.userVintage));
            }
            VintageDetailsLauncher helper = new VintageDetailsLauncher(saveCallback.activity);
            helper.setUserVintage(saveCallback.userVintage);
            helper.analyticsScreen = AnalyticsScreen.NON_MATCHED_SEARCH;
            helper.openVintageDetails();
        }
        saveCallback.activity.supportFinishAfterTransition();
    }

}
