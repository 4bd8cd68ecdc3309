package com.soltator.checkout.activities;

import android.os.Bundle;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import app.checkout.listeners.SubscriptionPreferencesClickListener;
import app.checkout.listeners.SubscriptionProfileClickListener;

/**
 * Shown after a wine club subscription (IxdaTixOrderSummaryActivity): from here the user goes on to
 * set taste preferences or to the profile tab. previewOffer is the mixed case of a preview signup.
 */
public class IxdaTixSubscriptionSuccessActivity extends BaseActivity {
    public long clubId;
    public MixedCaseWithCosts previewOffer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixda_tix_subscription_success);
        clubId = getIntent().getLongExtra("wine_club_id", 0L);
        previewOffer = (MixedCaseWithCosts) getIntent().getSerializableExtra("mixed_case");
        findViewById(R.id.set_preferences).setOnClickListener(new SubscriptionPreferencesClickListener(this, clubId));
        findViewById(R.id.to_profile).setOnClickListener(new SubscriptionProfileClickListener(this, clubId));
    }
}
