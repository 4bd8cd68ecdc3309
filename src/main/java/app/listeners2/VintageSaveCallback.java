/*
 * Completes the create-vintage request sent from SelectVintageActivity. If the activity is already
 * finishing, nothing is done. Otherwise vintage details are opened from GLOBAL_SEARCH and the
 * activity finishes. A successful body opens the returned vintage and first saves it locally if
 * absent, while a failed call or an error status opens the activity's current vintage.
 */
package app.listeners2;

import android.app.ProgressDialog;

import com.soltator.activities.SelectVintageActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

public class VintageSaveCallback implements Callback<VintageBackend> {
    public final SelectVintageActivity activity;
    public final ProgressDialog dialog;

    public VintageSaveCallback(SelectVintageActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onFailure(Call<VintageBackend> apiCall, Throwable throwable) {
        // The early return also leaves the progress dialog undismissed.
        if (activity.isFinishing())
            return;

        VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
        // The activity's vintage is non-null here because VintageItemClickListener sends this
        // request only in that case.
        launcher.setVintageId(activity.vintage.getId());
        launcher.fromScreen = AnalyticsScreen.GLOBAL_SEARCH;
        launcher.openVintageDetails();
        dialog.dismiss();
        activity.supportFinishAfterTransition();
    }


    @Override
    public void onResponse(Call<VintageBackend> apiCall, Response<VintageBackend> apiResponse) {
        AnalyticsScreen fromScreen = AnalyticsScreen.GLOBAL_SEARCH;

        if (activity.isFinishing())
            return;
        if (apiResponse.isSuccessful()) {

            VintageBackend vintageBackend = apiResponse.body();

            // A successful response with a null body opens nothing, but still dismisses the dialog
            // and finishes.
            if (vintageBackend != null) {
                Vintage v = DatabaseHelper.getVintageDao2().load(vintageBackend.getId());

                // Only a vintage missing from the local table is saved, so an existing row is left
                // as it is.
                if (v == null) {
                    // Save the newly created Vintage locally
                    ImageUriResolver.saveVintageBackend(vintageBackend, false);
                }

                VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
                launcher.setVintageId(vintageBackend.getId());
                launcher.fromScreen = fromScreen;
                launcher.openVintageDetails();
            }
            // Only this path checks isShowing before dismissing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.supportFinishAfterTransition();
        } else {
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
            // Falls back to the vintage the activity already had, because no new id is known.
            launcher.setVintageId(activity.vintage.getId());
            launcher.fromScreen = fromScreen;
            launcher.openVintageDetails();
            dialog.dismiss();
            activity.supportFinishAfterTransition();
        }
    }
}
