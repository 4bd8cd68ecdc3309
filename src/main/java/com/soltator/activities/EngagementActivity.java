package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.views.databinding.ActivityEngagementBinding;
import com.squareup.picasso.Picasso;

import analytics.Analytics;
import engagement.EngagementCard;

/**
 * The plain engagement card (milestones, tips, the wine adventure and the "buy this wine" card of
 * EngagementCardHelper): shows the card by its "engagement_id"; the button opens the wine's page
 * for the buy card and otherwise closes the card.
 */
public class EngagementActivity extends EngagementBaseActivity {

    public ActivityEngagementBinding binding;
    public EngagementCard engagementCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEngagementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(binding.getRoot(), binding.toolbar);

        cardId = getIntent().getIntExtra("engagement_id", 0);
        if (getIntent().hasExtra("engagement_wine_adventure_id")) {
            adventureId = getIntent().getLongExtra("engagement_wine_adventure_id", 0L);
        }
        engagementCard = EngagementCard.fromCardId(cardId);
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, "Card id", cardId);
        CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCard-" + cardId + CoreApplication.getUserId(), true).apply();
        if (adventureId != null) {
            String key = "EngagementCardDisplayed-" + cardId + "engagement_wine_adventure_id" + adventureId;
            CoreApplication.instance.getPreferences().edit().putInt(key, CoreApplication.instance.getPreferences().getInt(key, 0) + 1).apply();
        }

        if (engagementCard != null) {
            binding.title.setText(engagementCard.data.title);
            binding.text.setText(engagementCard.data.text);
        }
        Uri label = getIntent().getParcelableExtra("engagement_perfect_label");
        if (label == null) {
            label = getIntent().getParcelableExtra("engagement_fallback_image");
        }
        if (label != null) {
            Picasso.get().load(label).into(binding.imageView);
        }
        String alternateYear = getIntent().getStringExtra("arg_alternate_vintage_year");
        binding.vcAlternateVintage.setVisibility(alternateYear != null ? View.VISIBLE : View.GONE);
        binding.vcAlternateVintage.setText(alternateYear);

        binding.button.setOnClickListener(v -> {
            analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId, "Action Button ID", 0);
            if (engagementCard == EngagementCard.NINETEEN && getIntent().hasExtra("VINTAGE_ID")) {
                Intent intent = new Intent(this, VintageDetailsActivity.class);
                intent.putExtra("VINTAGE_ID", getIntent().getLongExtra("VINTAGE_ID", 0L));
                startActivity(intent);
            }
            supportFinishAfterTransition();
        });
    }
}
