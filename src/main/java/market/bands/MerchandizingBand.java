/*
 * Shows a merchandizing campaign as a card made of two images and a nested list of the campaign's
 * vintages. Each bind casts the band's item to MerchandizingCampaign and loads both images into
 * the card with Picasso. When vintages are present, the bind builds a fresh PerfectBottleAdapter
 * for them, requests their best reviews and records that the band was shown. The holder inflates
 * the explore_band layout and looks up its three views once, when it is created.
 */
package market.bands;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.market.MarketBandAdapter;
import app.repository.ReviewRepository;
import app.wine.list.PerfectBottleAdapter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import java.io.Serializable;

public class MerchandizingBand extends MarketBandAdapter {
   /**
    * Activity handed to the PerfectBottleAdapter that each bind creates.
    */
   public final FragmentActivity activity;

   public MerchandizingBand(AdapterContext context, FragmentActivity activity) {
      super(context);
      this.activity = activity;
   }

   @Override
   public SuperCardType getBandType() {
      return SuperCardType.VINTAGE_LIST;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CampaignHolder campaignHolder = (CampaignHolder)holder;
      MerchandizingCampaign merchandizingCampaign = (MerchandizingCampaign) getItem(position);

      // fit() sizes the decoded image to the target ImageView's bounds, and centerInside() keeps
      // the whole image visible; the foreground request below uses the same settings.
      RequestCreator backgroundRequest = Picasso.get().load(merchandizingCampaign.cardBackgroundImage);
      backgroundRequest.fit();
      backgroundRequest.centerInside();
      backgroundRequest.into(campaignHolder.backgroundView, null);

      RequestCreator foregroundRequest = Picasso.get().load(merchandizingCampaign.cardForegroundImage);
      foregroundRequest.fit();
      foregroundRequest.centerInside();
      foregroundRequest.into(campaignHolder.foregroundView, null);

      // Without loaded vintages, the nested list keeps whatever adapter it already had and no
      // shown event is tracked.
      if (merchandizingCampaign.loadedVintages != null) {
         // Key-value pairs ("Id", campaign id) passed to both the adapter and trackBandShown, so
         // both carry the same campaign id.
         Serializable[] extras = new Serializable[] {"Id", merchandizingCampaign.config.campaignId};
         // The adapter's key string embeds the campaign id, giving each campaign its own
         // "merch-wine-band-" key.
         PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MERCH_WINE_BAND, false, null, extras, "merch-wine-band-" + merchandizingCampaign.config.campaignId, SuperCardType.VINTAGE_LIST);
         adapter.searchQuery = "Merchandizing wine band";
         adapter.addVintages(merchandizingCampaign.loadedVintages);
         adapter.selectedPosition = getCountSafely();
         adapter.hasLoaded = true;
         // The adapter is passed along with the vintages, after they have been added to it, so the
         // review fetch can reach the list that displays them.
         ReviewRepository.fetchBestReviewsForVintages(adapter, merchandizingCampaign.loadedVintages);
         campaignHolder.wines.setAdapter(adapter);
         trackBandShown(getCountSafely(), extras);
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
      View createCardView = createCardView(R.layout.explore_band, viewGroup);
      return new CampaignHolder(createCardView);
   }

   @Override
   public String getBandName() {
      return "Merchandizing wine band";
   }

   public static class CampaignHolder extends RecyclerView.ViewHolder {
      public final ImageView backgroundView;
      public final ImageView foregroundView;
      public final RecyclerView wines;

      public CampaignHolder(View view) {
         super(view);
         backgroundView = (ImageView) view.findViewById(R.id.background);
         foregroundView = (ImageView) view.findViewById(R.id.foreground);
         wines = (RecyclerView) view.findViewById(R.id.wines);
      }
   }
}
