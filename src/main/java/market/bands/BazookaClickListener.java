/*
 * Opens a campaign's deeplink when its card is tapped. It first logs a band action with the
 * headline and the band position, then starts an ACTION_VIEW intent from the owning card's
 * context.
 */
package market.bands;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.Analytics;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

public final class BazookaClickListener implements View.OnClickListener {
    public final BazookaCard card;
    public final MerchandizingCampaign campaign;
    public final int position;

    @Override
    public final void onClick(View view) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                "Message", campaign.headline,
                "Band type", "Bazooka",
                "Position of the band", position);

        // BazookaCard attaches this listener only when campaign.deeplink is non-null, so the parse
        // receives a real string.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.deeplink));
        card.context.startActivity(intent);
    }

    public BazookaClickListener(BazookaCard card, MerchandizingCampaign campaign, int position) {
        this.card = card;
        this.campaign = campaign;
        this.position = position;
    }
}
