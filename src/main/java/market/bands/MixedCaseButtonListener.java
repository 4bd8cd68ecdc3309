/*
 * Opens the mixed-case screen for a merchandising campaign on a tap, after recording a smart-order
 * event and a market analytics event for the band. The intent carries the campaign's loaded mixed
 * case and background image. Its source string ends in the campaign id, so campaign 7 gives
 * merch-mixed-case-7.
 */
package market.bands;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import analytics.Analytics;
import app.feed.SmartOrderHelper;

public class MixedCaseButtonListener extends DebouncedClickListener {

    public final MixedCaseMerchandizingItem section;
    public final MerchandizingCampaign campaign;

    public MixedCaseButtonListener(MixedCaseMerchandizingItem section, MerchandizingCampaign campaign) {
        super();
        this.section = section;
        this.campaign = campaign;
    }

    @Override
    public void onThrottledClick(View v) {

        SmartOrderHelper.SmartOrderEvent.WHAT_IS_IN_THE_CASE_BUTTON_TAPPED.record(section.getBandType());
        // campaign.config must be non-null here and below, or the click throws before the activity
        // starts.
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", section.getBandName(), "Action", "Open", "Id", campaign.config.campaignId);

        Intent intent = new Intent(section.activity, MixedCaseActivity.class);
        intent.putExtra("source", "merch-mixed-case-" + campaign.config.campaignId);
        intent.putExtra("mixed_case", campaign.loadedMixedCase);
        intent.putExtra("mixed_case_background", campaign.cardBackgroundImage);
        intent.putExtra("mixed_case_source", "merch-mixed-case");
        section.activity.startActivity(intent);
    }
}
