/*
 * Hands a clicked priced item to MixedCaseFragment.trackAndShare, along with the captured vintage,
 * mixed case, image view, label, analytics event and item list. The price id is taken from the
 * content item at click time, so the price present at that moment is the one used.
 */
package app.elbevik.ixdatix;

import android.view.View;
import android.widget.ImageView;

import analytics.Analytics;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public final class PriceAvailabilityClickListenerAlt implements View.OnClickListener {
   /**
    * Every field is fixed at construction and forwarded as is, except content, which is only used
    * for its price id.
    */
   public final MixedCaseFragment fragment;
   public final VintageBackend vintage;
   public final MixedContent content;
   public final MixedCase mixedCase;
   public final ImageView imageView;
   public final String label;
   public final Analytics.AnalyticsEvent listener;
   public final ArrayList items;

   public PriceAvailabilityClickListenerAlt(MixedCaseFragment fragment, VintageBackend vintage, MixedContent content, MixedCase mixedCase, ImageView imageView, String label, Analytics.AnalyticsEvent listener, ArrayList items) {
      this.fragment = fragment;
      this.vintage = vintage;
      this.content = content;
      this.mixedCase = mixedCase;
      this.imageView = imageView;
      this.label = label;
      this.listener = listener;
      this.items = items;
   }

   @Override
   public final void onClick(View view) {
      MixedCaseFragment fragment = this.fragment;
      VintageBackend vintage = this.vintage;
      MixedContent content = this.content;
      MixedCase mixedCase = this.mixedCase;
      ImageView imageView = this.imageView;
      String label = this.label;
      Analytics.AnalyticsEvent listener = this.listener;
      ArrayList items = this.items;
      SimpleDateFormat dateFormat = MixedCaseFragment.dateFormat;
      // With a null fragment the click throws NullPointerException here, before anything is
      // shared.
      Objects.requireNonNull(fragment);
      PriceAvailabilityResponse.Price price = content.item.price;
      Long priceId;
      // No price gives a null id instead of an error, but content and its item must exist. For
      // example, price id 7 is passed as Long 7, and an absent price is passed as null.
      if (price != null) {
         priceId = Long.valueOf(price.id);
      } else {
         priceId = null;
      }

      // The image view is forwarded, unlike the PriceId listeners, which pass null for it.
      fragment.trackAndShare(vintage, priceId, mixedCase, imageView, label, listener, items);
   }
}
