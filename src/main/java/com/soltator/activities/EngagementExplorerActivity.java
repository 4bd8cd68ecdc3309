package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import com.soltator.CoreApplication;
import com.soltator.views.databinding.ActivityEngagementGarvoDexBinding;

import analytics.Analytics;
import engagement.EngagementCard;

/**
 * The taste explorer card of EngagementCardHelper: the rated wine ("vintage") had similar wines
 * ("similar_wines", their vintage ids); the button opens the page of the first of them.
 */
public class EngagementExplorerActivity extends EngagementBaseActivity {

    public ActivityEngagementGarvoDexBinding binding;
    public EngagementCard engagementCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEngagementGarvoDexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(binding.getRoot(), binding.toolbar);

        cardId = getIntent().getIntExtra("engagement_id", 0);
        engagementCard = EngagementCard.fromCardId(cardId);
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, "Card id", cardId);
        CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCard-" + cardId + CoreApplication.getUserId(), true).apply();
        if (engagementCard != null) {
            binding.title.setText(engagementCard.data.title);
            binding.text.setText(engagementCard.data.text);
        }

        binding.button.setOnClickListener(v -> {
            analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId, "Action Button ID", 0);
            Object similarWines = getIntent().getSerializableExtra("similar_wines");
            if (similarWines instanceof java.util.List && !((java.util.List<?>) similarWines).isEmpty()) {
                Intent intent = new Intent(this, VintageDetailsActivity.class);
                intent.putExtra("VINTAGE_ID", (Long) ((java.util.List<?>) similarWines).get(0));
                startActivity(intent);
            }
            supportFinishAfterTransition();
        });
    }
}
