/*
 * Saves the vintage the user picked and then leaves the screen. If the user vintage already
 * exists, it refreshes the record, queues any unsent review and a sync job, opens vintage details
 * and finishes the activity. Otherwise it needs a wine id and sends a create-vintage request, and
 * SaveCallback takes over when the reply arrives.
 */
package app.launch;

import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.workers.AddReviewWorker;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;

import app.injection.ConfigProvider;
import app.jobs.UserVintageSyncJob;
import app.network2.SessionManager;

import jobqueue.EventPoster;

import locator.ServiceLocator;

public class VintageSaver {

    public static final int NONE = 0;

    /**
     * A null-safe hide that SaveCallback and VintageUpdateCallback also call on each of their
     * outcomes.
     */
    public static void hideProgress(ContentLoadingProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static void saveVintage(
        FragmentActivity activity,
        boolean isUserVintage,
        UserVintage userVintage,
        LabelScan labelScan,
        String wineVintage,
        long wineId,
        ContentLoadingProgressBar progressBar
    ) {
        AnalyticsScreen analyticsScreen = AnalyticsScreen.NON_MATCHED_LIGHT;
        if (isUserVintage) {
            if (userVintage != null) {
                // Refreshed before its review and drinking window are read, so the checks below
                // see the stored state.
                userVintage.refresh();
                Review localReview = userVintage.getLocal_review();
                // A local review without an id has not been sent yet, so it is queued for upload.
                if (localReview != null && localReview.getId() == null) {
                    AddReviewWorker.enqueueReview(userVintage, localReview);
                }
                // A sync job is queued only when a drinking window is set.
                if (userVintage.getDrinkingWindow() != null) {
                    ConfigProvider injector = ServiceLocator.get(activity.getApplicationContext(), ConfigProvider.class);
                    EventPoster poster = injector.getConfig();
                    poster.addJobInBackground(new UserVintageSyncJob(userVintage));
                }
                VintageDetailsLauncher helper = new VintageDetailsLauncher(activity);
                helper.setUserVintage(userVintage);
                helper.fromScreen = analyticsScreen;
                helper.openVintageDetails();
            } else {
                // This path needs a label scan whenever no user vintage is given.
                labelScan.refresh();
                VintageDetailsLauncher helper = new VintageDetailsLauncher(activity);
                helper.setVintageId(labelScan.getVintage_id());
                helper.fromScreen = analyticsScreen;
                helper.openVintageDetails();
            }
            // Finishes in both existing-record paths, after the details screen has been launched.
            activity.supportFinishAfterTransition();
        } else {
            // -1 means no wine was chosen, and creating a vintage without one is rejected by
            // throwing.
            if (wineId == -1) {
                throw new IllegalArgumentException("no wine id");
            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // A null or empty year is sent as "0".
                String vintageYear = TextUtils.isEmpty(wineVintage) ? "0" : wineVintage;
                SessionManager.getInstance().getApi().createNewVintage(
                        wineId,
                        vintageYear,
                        new CreateNewVintageBody()
                ).enqueue(new SaveCallback(progressBar, wineId, userVintage, labelScan, activity));
            }
        }
    }
}
