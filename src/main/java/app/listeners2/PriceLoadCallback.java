package app.listeners2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.feed.VintageDetailsLauncher;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the vintage details fetched when a wine is not stored yet: saves it, then opens the wine
 * page from the given screen. The progress view, when given, is hidden either way.
 */
public final class PriceLoadCallback implements Callback<VintageBackend> {
    public final FragmentActivity activity;
    public final View progressView;
    public final FragmentActivity host;
    public final long vintageId;
    public final View sharedView;
    public final AnalyticsScreen screen;

    public PriceLoadCallback(FragmentActivity activity, View progressView, FragmentActivity host, long vintageId, View sharedView, AnalyticsScreen screen) {
        this.activity = activity;
        this.progressView = progressView;
        this.host = host;
        this.vintageId = vintageId;
        this.sharedView = sharedView;
        this.screen = screen;
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (activity.isFinishing() || !response.isSuccessful() || response.body() == null) {
            return;
        }
        ImageUriResolver.saveVintageBackend(response.body(), false);
        VintageDetailsLauncher launcher = new VintageDetailsLauncher(host);
        launcher.vintageId = vintageId;
        launcher.sharedView = sharedView;
        launcher.fromScreen = screen;
        launcher.openVintageDetails();
    }
}
