package app.market.handlers;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.soltator.activities.BaseActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.databinding.FetchVintageInfoActivityBinding;

import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.feed.VintageDetailsLauncher;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.dialog.ActivityDialogClickListener;

import soltator.web.app.R;

/**
 * Opens a vintage that may not be stored on the device yet (deep links, super cards): fetches it
 * while a spinner shows, stores it, then opens its details with the extras it was started with
 * (VINTAGE_ID, FROM_SCREEN, ARG_EXCLUSIVE_PRICE_MERCHANT_ID, ARG_DEEPLINK_SKU,
 * ARG_DEEP_LINK_PRICE_ID, ARG_DEEPLINK_PID). If the vintage can't be fetched, an error dialog
 * closes the screen.
 */
public abstract class DeepLinkVintageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FetchVintageInfoActivityBinding.inflate(getLayoutInflater()).getRoot());
        final long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
        SessionManager.getInstance().getApi().getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null, SessionManager.getStateCode(), true)
                .enqueue(new Callback<VintageBackend>() {
                    @Override
                    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            ImageUriResolver.saveVintageBackend(response.body(), false);
                            openVintageDetails(vintageId);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(Call<VintageBackend> call, Throwable t) {
                        if (!isFinishing()) {
                            showError();
                        }
                    }
                });
    }

    public void openVintageDetails(long vintageId) {
        Intent intent = getIntent();
        VintageDetailsLauncher launcher = new VintageDetailsLauncher(this);
        launcher.setVintageId(vintageId);
        launcher.fromScreen = (AnalyticsScreen) intent.getSerializableExtra("FROM_SCREEN");
        if (intent.hasExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID")) {
            launcher.exclusiveMerchantId = intent.getLongExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", 0L);
        }
        launcher.deepLinkSku = intent.getStringExtra("ARG_DEEPLINK_SKU");
        if (intent.hasExtra("ARG_DEEP_LINK_PRICE_ID")) {
            launcher.deepLinkPriceId = intent.getLongExtra("ARG_DEEP_LINK_PRICE_ID", 0L);
        }
        if (intent.hasExtra("ARG_DEEPLINK_PID")) {
            launcher.deepLinkPid = intent.getLongExtra("ARG_DEEPLINK_PID", 0L);
        }
        launcher.openVintageDetails();
        finish();
    }

    public void showError() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.something_went_wrong_please_try_again_later)
                .setPositiveButton(android.R.string.ok, new ActivityDialogClickListener(this, 5))
                .setOnCancelListener(new CancelBackListener(this))
                .show();
    }
}
