/*
 * Click listener on the subscription success screen. It logs a signup action with the club id,
 * opens the main screen on tab 4 and closes the success screen. It then shows a survey whose
 * trigger depends on whether the activity holds a preview offer.
 */
package app.checkout.listeners;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import app.explore.TrackingEvent;

import app.feed.CensusSurveyManager;

import com.soltator.checkout.activities.IxdaTixSubscriptionSuccessActivity;

public final class SubscriptionProfileClickListener implements View.OnClickListener {
    public final IxdaTixSubscriptionSuccessActivity activity;
    public final long clubId;

    public SubscriptionProfileClickListener(IxdaTixSubscriptionSuccessActivity activity, long clubId) {
        this.activity = activity;
        this.clubId = clubId;
    }

    @Override
    public final void onClick(View v) {
        Analytics.getInstance()
                .track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", clubId, "Type", "Success subscription",
                "Action", "To profile");
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.MainActivity");
        intent.putExtra("show_tab", 4);
        activity.startActivity(intent);
        // The main screen is started before this one finishes, so it takes over while the success
        // screen closes with its transition.
        activity.supportFinishAfterTransition();
        CensusSurveyManager.getInstance().showSurvey(
                activity.previewOffer != null ? TrackingEvent.CLUB_PREVIEW_SUBSCRIBED : TrackingEvent.CLUB_SUBSCRIBED);
    }
}
