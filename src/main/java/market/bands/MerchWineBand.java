/*
 * Shows a merchandising campaign as a band with background and foreground images over a nested
 * RecyclerView of vintages. Each bind loads both images with Picasso. When the campaign already
 * carries loaded vintages, the bind builds a PerfectBottleAdapter tagged with the campaign id and
 * requests best reviews for those vintages. It then attaches the adapter to the nested list and
 * logs that the band was shown. The band reports itself as the EXPLORE type.
 */
package market.bands;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.market.MarketBandAdapter;
import app.repository.ReviewRepository;
import app.wine.list.PerfectBottleAdapter;
import analytics.Analytics;

import java.io.Serializable;

public class MerchWineBand extends MarketBandAdapter {
    public final FragmentActivity activity;

    public MerchWineBand(AdapterContext ctx, FragmentActivity activity) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.EXPLORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.explore_band, parent, false);
        return new WineBandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        WineBandViewHolder holder = (WineBandViewHolder) rawHolder;
        MerchandizingCampaign item = (MerchandizingCampaign) getItem(position);

        RequestCreator backgroundRequest = Picasso.get().load(item.cardBackgroundImage);
        // Picasso's fit() waits until the view has been measured and scales to its size, and
        // centerCrop() fills that size by cropping.
        backgroundRequest.fit();
        backgroundRequest.centerCrop();
        backgroundRequest.into(holder.background, null);
        RequestCreator foregroundRequest = Picasso.get().load(item.cardForegroundImage);
        foregroundRequest.fit();
        foregroundRequest.centerCrop();
        foregroundRequest.into(holder.foreground, null);

        // Without loaded vintages the images still load, but the nested list gets no new adapter
        // and no show event is logged.
        if (item.loadedVintages != null) {
            // The same tracking pair goes to the adapter and to trackBandShown, so both events
            // carry the campaign id.
            Serializable[] trackingParams = {"Id", item.config.campaignId};
            // A new adapter is built on every bind, and the "merch-wine-band-" key includes the
            // campaign id, so each campaign gets its own key string.
            PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity,
                    Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                    AnalyticsScreen.MERCH_WINE_BAND, false, null,
                    trackingParams,
                    "merch-wine-band-" + item.config.campaignId,
                    SuperCardType.EXPLORE);
            adapter.searchQuery = "Merchandizing wine band";
            adapter.addVintages(item.loadedVintages);
            adapter.selectedPosition = getCountSafely();
            adapter.inMarketBand = true;
            // Unlike the Sync variant used for bestsellers, this call is given the adapter along
            // with the vintages.
            ReviewRepository.fetchBestReviewsForVintages(adapter, item.loadedVintages);
            holder.wines.setAdapter(adapter);
            trackBandShown(getCountSafely(), trackingParams);
        }
    }

    @Override
    public String getBandName() {
        return "Merchandizing wine band";
    }

    public static class WineBandViewHolder extends RecyclerView.ViewHolder {
        public final ImageView background;
        public final ImageView foreground;
        public final RecyclerView wines;

        public WineBandViewHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.background);
            foreground = (ImageView) itemView.findViewById(R.id.foreground);
            wines = (RecyclerView) itemView.findViewById(R.id.wines);
        }
    }

}
