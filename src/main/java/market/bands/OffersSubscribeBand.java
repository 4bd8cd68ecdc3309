/*
 * Invites the user to subscribe to offers. The prompt decision, the email input and the envelope
 * animation are handed to one OfferLandingPageController that lives as long as the band. load
 * reports progress only when the controller's deals-prompt check passes. onCreateViewHolder wires
 * the input views to the controller, and binding plays the envelope animation once.
 */
package market.bands;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.OfferLandingPageController;
import app.market.MarketBandAdapter;
import com.soltator.views.R;
import network.callbacks.TaskCallback;

import java.io.IOException;

public class OffersSubscribeBand extends MarketBandAdapter {
   public final OfferLandingPageController subscribeShop = new OfferLandingPageController("Offer-subscribe-shop");

   public OffersSubscribeBand(AdapterContext context) {
      super(context);
   }

   @Override
   public SuperCardType getBandType() {
      return SuperCardType.OFFERS_SUBSCRIBE;
   }

   @Override
   public synchronized void load(TaskCallback callback) throws IOException {
      if(subscribeShop.checkDealsPrompt(null)) {
         // The progress payload is an empty placeholder object; onBindViewHolder never reads the
         // item.
         callback.onProgress(new Object());
      } else {
         callback.onError();
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      OfferLandingPageController.SubscribeViewHolder offersHolder = (OfferLandingPageController.SubscribeViewHolder) holder;

      // The bound flag lives on the shared controller, so the animation plays only on the first
      // bind, even when holders are recycled or recreated.
      if (!subscribeShop.bound) {
         subscribeShop.bound =true;
         subscribeShop.animateEnvelope(offersHolder.offerIcon, offersHolder.dingIcon);
      }

      trackBandShown(getCountSafely());
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
      OfferLandingPageController.SubscribeViewHolder holder = new OfferLandingPageController.SubscribeViewHolder(createCardView(R.layout.band_offers_subscribe, viewGroup));
      subscribeShop.bindEmailInput(holder.emailInput, holder.subscribeButton, holder.confirmationText, holder.offerIcon, holder.dingIcon);

      return holder;
   }

   @Override
   public String getBandName() {
      return "offers";
   }
}
