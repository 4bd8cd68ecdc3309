/*
 * Popup screen for an engagement card that, when dismissal is tracked, reports the card id and
 * adventure id to analytics.
 */
package app.listeners2;

import com.soltator.activities.PopupBaseActivity;
import com.soltator.retrofit.SoltatorGoRestInterface;

import analytics.Analytics;

public class EngagementCardPopupActivity extends PopupBaseActivity {
    public int cardId;
    public Long adventureId;
    public SoltatorGoRestInterface restInterface;

    @Override // com.soltator.activities.PopupBaseActivity
    public void onDismissTracked() {
        // The card id is boxed as an Integer, while adventureId is passed as it is, so it may be
        // null.
        this.analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_DISMISS, "Card id", Integer.valueOf(this.cardId), "adventure_id", this.adventureId);
    }
}
