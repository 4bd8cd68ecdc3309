package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import com.soltator.elbevik.activities.IxdaTixPreviewActivity;

import com.soltator.CoreApplication;
import com.soltator.views.databinding.ActivityEngagementClubRatingBinding;

import analytics.Analytics;
import engagement.EngagementCard;

/**
 * The wine club card of EngagementCardHelper ("AVAILABLE_WINE_CLUB_ID" is the club on offer):
 * counts its display, and the button opens the club's preview.
 */
public class EngagementClubRatingActivity extends EngagementBaseActivity {

    public ActivityEngagementClubRatingBinding binding;
    public EngagementCard engagementCard;
    public long clubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEngagementClubRatingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(binding.getRoot(), binding.toolbar);

        cardId = getIntent().getIntExtra("engagement_id", 0);
        clubId = getIntent().getLongExtra("AVAILABLE_WINE_CLUB_ID", -1L);
        engagementCard = EngagementCard.fromCardId(cardId);
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, "Card id", cardId);
        String key = "EngagementCardDisplayed-" + cardId;
        CoreApplication.instance.getPreferences().edit().putInt(key, CoreApplication.instance.getPreferences().getInt(key, 0) + 1).apply();
        if (engagementCard != null) {
            binding.title.setText(engagementCard.data.title);
            binding.subTitle.setText(engagementCard.data.text);
        }
        binding.progressBar.hide();

        binding.button.setOnClickListener(v -> {
            analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId, "Action Button ID", 0);
            Intent intent = new Intent(this, IxdaTixPreviewActivity.class);
            intent.putExtra("wine_club_id", clubId);
            startActivity(intent);
            supportFinishAfterTransition();
        });
    }
}
