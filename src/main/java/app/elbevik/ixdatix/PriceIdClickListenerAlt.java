/*
 * Hands a clicked item to MixedCaseFragment.trackAndShare with the vintage, mixed case, label,
 * analytics event and item list given at construction. The price id is read from the content item
 * when clicked, and no image view is passed.
 */
package app.elbevik.ixdatix;

import android.view.View;

import analytics.Analytics;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public final class PriceIdClickListenerAlt implements View.OnClickListener {
   public final MixedCaseFragment fragment;
   public final VintageBackend vintage;
   public final MixedContent content;
   public final MixedCase mixedCase;
   public final String label;
   public final Analytics.AnalyticsEvent listener;
   public final ArrayList items;

   public PriceIdClickListenerAlt(MixedCaseFragment fragment, VintageBackend vintage, MixedContent content, MixedCase mixedCase, String label, Analytics.AnalyticsEvent listener, ArrayList items) {
      this.fragment = fragment;
      this.vintage = vintage;
      this.content = content;
      this.mixedCase = mixedCase;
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
      String label = this.label;
      Analytics.AnalyticsEvent listener = this.listener;
      ArrayList items = this.items;
      SimpleDateFormat dateFormat = MixedCaseFragment.dateFormat;
      // NullPointerException is thrown here, before anything is shared, if the fragment was null.
      Objects.requireNonNull(fragment);
      // The price is read without a null check, so content, content.item and its price must all
      // exist at click time, or NullPointerException is thrown; the image view argument is null.
      fragment.trackAndShare(vintage, content.item.price.id, mixedCase, null, label, listener, items);
   }
}
