/*
 * Handles the server's reply to the create-vintage request that VintageSaver.saveVintage sends. On
 * a successful reply with a body, it stores the returned vintage locally. With a user vintage, it
 * links the vintage and a label scan to that user vintage and sends a second change-vintage
 * request, which VintageUpdateCallback handles by reading this object's public fields. Without a
 * user vintage, it marks the label scan as matched, opens the vintage details screen and finishes
 * the activity. The progress bar is hidden on every outcome and shown again before the follow-up
 * request.
 */
package app.launch;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import app.feed.LabelScanHelper;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import app.injection.ConfigProvider;
import app.network2.SessionManager;

import jobqueue.EventPoster;

import locator.ServiceLocator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveCallback implements Callback<VintageBackend> {

    /**
     * May be null, because every use goes through a null check; VintageUpdateCallback also reads
     * this field to hide the bar after the second request.
     */
    public final ContentLoadingProgressBar progressBar;
    /**
     * The wine id that was sent in the create request; it is written into the returned vintage
     * when the reply carries no nested wine.
     */
    public final long wineId;
    /**
     * Chooses the branch in onResponse: non-null links the new vintage to this user vintage, null
     * takes the label-scan path.
     */
    public final UserVintage userVintage;
    public final LabelScan labelScan;
    public final FragmentActivity activity;

    public SaveCallback(
            ContentLoadingProgressBar progressBar,
            long wineId,
            UserVintage userVintage,
            LabelScan labelScan,
            FragmentActivity activity
    ) {
        this.progressBar = progressBar;
        this.wineId = wineId;
        this.userVintage = userVintage;
        this.labelScan = labelScan;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
        // A failed request only hides the progress bar; the activity stays open and nothing is
        // stored.
        VintageSaver.hideProgress(progressBar);
    }

    @Override
    public void onResponse(
            Call<VintageBackend> call,
            Response<VintageBackend> response
    ) {
        // Hidden first so that every reply, successful or not, clears it; the user-vintage branch
        // may show it again before the follow-up request.
        VintageSaver.hideProgress(progressBar);
        if (response.isSuccessful()) {
            VintageBackend vintageBackend = response.body();
            if (vintageBackend != null) {
                // Stores the returned vintage locally before anything refers to it, so the links
                // set below point at a saved record.
                ImageUriResolver.saveVintageBackend(vintageBackend, false);
                // When the reply omits the nested wine, the id from the original request is
                // written in so the local vintage stays tied to its wine.
                if (vintageBackend.wine == null) {
                    vintageBackend.setWine_id(wineId);
                    vintageBackend.update();
                }

                if (userVintage != null) {
                    // save to userVintage
                    userVintage.setLocal_vintage(vintageBackend);
                    LabelScan local_label;
                    // Without a label scan, a new one is created for the vintage, so the user
                    // vintage gets a local label id either way.
                    if (labelScan == null) {
                        local_label = LabelScanHelper.createForVintage(vintageBackend);
                        userVintage.setLocal_label_id(local_label.getLocal_id());
                    } else {
                        userVintage.setLocal_label_id(labelScan.getLocal_id());
                    }
                    userVintage.update();

                    ConfigProvider injector = ServiceLocator.get(activity.getApplicationContext(), ConfigProvider.class);
                    EventPoster bus = injector.getConfig();
                    // The follow-up request is sent only when the user vintage has a vintage id;
                    // otherwise the activity is left open with no navigation.
                    if (userVintage.getVintage_id() != null) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        // Passing this object lets VintageUpdateCallback reuse the progress bar,
                        // user vintage and activity when the second reply arrives.
                        SessionManager.getInstance().getApi().changeVintageUserVintage(
                                userVintage.getId(),
                                new ChangeVintageUserVintageBody(userVintage.getVintage_id())
                        ).enqueue(new VintageUpdateCallback(this, bus));
                    }
                } else {
                    // This branch needs the caller to pass a label scan whenever no user vintage
                    // is given.
                    labelScan.setVintage(vintageBackend);
                    // Setting Matched and clearing the message stops VintageRowBinder from showing
                    // a match-status title for this scan.
                    labelScan.setMatch_status(MatchStatus.Matched);
                    labelScan.setMatch_message(null);
                    labelScan.update();

                    VintageDetailsLauncher helper = new VintageDetailsLauncher(activity);
                    helper.setVintageId(labelScan.getVintage_id());
                    helper.setLabelScan(labelScan);
                    helper.fromScreen = AnalyticsScreen.NON_MATCHED_SEARCH;
                    helper.openVintageDetails();

                    // Called after the details screen is launched, so the new screen opens while
                    // this one closes.
                    activity.supportFinishAfterTransition();
                }
            }
        }
        else {
            String error = response.raw().message();
        }
    }

}
