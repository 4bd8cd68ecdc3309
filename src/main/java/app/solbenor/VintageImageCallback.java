/*
 * Retrofit callback for a vintage details request that always finishes by hiding the progress view
 * and opening the vintage details screen. A successful response body is saved through
 * ImageUriResolver first. The bottle image is passed as the shared view only when a response
 * arrived.
 */
package app.solbenor;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.feed.VintageDetailsLauncher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VintageImageCallback implements Callback<VintageBackend> {

    public final View view;
    public final FragmentActivity activity;
    public final long vintageId;
    public final ImageView imageView;
    public final AnalyticsScreen sourceType;

    public VintageImageCallback(View view, FragmentActivity activity, long vintageId, ImageView imageView, AnalyticsScreen type) {
        this.view = view;
        this.activity = activity;
        this.vintageId = vintageId;
        this.imageView = imageView;
        this.sourceType = type;
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable error) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
        launcher.vintageId = vintageId;
        launcher.sharedView = null;
        launcher.fromScreen = sourceType;
        launcher.openVintageDetails();
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // A non-successful HTTP response still reaches the launcher below; it just saves no body.
        if (response.isSuccessful()) {
            ImageUriResolver.saveVintageBackend(response.body(), false);
        }
        VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
        launcher.vintageId = vintageId;
        launcher.sharedView = imageView;
        launcher.fromScreen = sourceType;
        launcher.openVintageDetails();
    }
}
