package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.listeners2.PromosPriceCallback;
import app.network2.SessionManager;
import soltator.web.app.R;

/**
 * The landing page of a promotion ("promo_id"): the prices of its wines ("vintage_ids", comma
 * separated) are loaded for the user's country and stored (PromosPriceCallback) before the page
 * shows.
 */
public class PromosLandingActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public static int landingId = DEFAULT_VALUE;

    public long promoId;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promos_landing);
        progressView = findViewById(R.id.promos_landing_progress);
        promoId = getIntent().getLongExtra("promo_id", DEFAULT_VALUE);
        landingId = (int) promoId;
        String vintageIds = getIntent().getStringExtra("vintage_ids");
        if (TextUtils.isEmpty(vintageIds)) {
            onPricesLoaded(promoId);
            return;
        }
        SessionManager.getInstance().getApi()
                .getPriceAvailability(vintageIds, SessionManager.getCountry4(), SessionManager.getStateCode())
                .enqueue(new PromosPriceCallback(this, promoId));
    }

    /** The prices are stored (or could not be had): the page shows. */
    public void onPricesLoaded(long promoId) {
        if (promoId == this.promoId) {
            progressView.setVisibility(View.GONE);
        }
    }
}
