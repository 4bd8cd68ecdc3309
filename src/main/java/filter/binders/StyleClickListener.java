/*
 * Handles taps on wine style rows and treats the adapter's listener as a
 * WineStyleSelectionListener. A style with no conflicting filter categories either opens wine
 * results for that style in find-wines mode, or is toggled in the selected ids. In both of those
 * cases its row is rebound. A style with conflicts instead posts a FilterChangeEvent listing the
 * blocking categories.
 */
package filter.binders;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.PriceRange;

import analytics.Analytics;
import app.analytics2.WineSearchTracker;
import app.explore.FacetCategory;
import app.explore.SuggestionType;
import app.feed.ExploreResultsIntentBuilder;
import events.FilterChangeEvent;
import explorer.WineStyleSelectionListener;
import explorer.GarvoDexSearchUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Called when a Style item is clicked
 */
public class StyleClickListener implements View.OnClickListener {
    public final WineStyleAdapter.StyleViewHolder holder;
    public final WineStyle style;

    public StyleClickListener(WineStyleAdapter.StyleViewHolder holder, WineStyle style) {
        this.holder = holder;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        // matchingSelections is empty when nothing conflicts; the same call drives the dimming in
        // WineStyleAdapter.
        if (((WineStyleSelectionListener)holder.getStyleAdapter().listener).matchingSelections(style).isEmpty()) {
            if (((WineStyleSelectionListener)holder.getStyleAdapter().listener).findWinesMode) {
                // open the wine results for this style
                ArrayList<Long> styleIds = new ArrayList<>(1);
                styleIds.add(style.getId());

                Float priceMin = null;
                Float priceMax = null;
                // When there is no default price range, both bounds stay null and are passed on as
                // null.
                PriceRange priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
                if (priceRange != null) {
                    priceMin = priceRange.defaults.minimum;
                    priceMax = priceRange.defaults.maximum;
                }

                // The tracked value is the style's id, the only entry in styleIds.
                Serializable propertyValue = styleIds.get(0);
                WineSearchTracker.getInstance().trackEvent(Analytics.AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES, "Style", propertyValue);

                ExploreResultsIntentBuilder builder = new ExploreResultsIntentBuilder(((WineStyleSelectionListener)holder.getStyleAdapter().listener).activity);
                builder.styleIds = styleIds;
                builder.priceMin = priceMin;
                builder.priceMax = priceMax;
                builder.mainFilter = SuggestionType.STYLE;
                builder.openResults();
            } else {
                // Toggle the style in the selection
                if (((WineStyleSelectionListener)holder.getStyleAdapter().listener).selectedStyleIds.contains(style.getId())) {
                    ((WineStyleSelectionListener)holder.getStyleAdapter().listener).selectedStyleIds.remove(style.getId());
                } else {
                    ((WineStyleSelectionListener)holder.getStyleAdapter().listener).selectedStyleIds.add(style.getId());
                }
            }

            // This runs in both modes so the row redraws its tick; indexOf gives the row position
            // because styles backs the adapter.
            holder.getStyleAdapter().notifyItemChanged(holder.getStyleAdapter().styles.indexOf(style));
        } else {
            // Report the filter categories that block this style
            int position = holder.getStyleAdapter().styles.indexOf(style);
            // The listener's list is copied into a new ArrayList before it is posted.
            org.greenrobot.eventbus.EventBus.getDefault().post(new FilterChangeEvent(FacetCategory.STYLES, position, new ArrayList<>(((WineStyleSelectionListener)holder.getStyleAdapter().listener).matchingSelections(style))));
        }
    }
}
