/*
 * Handles a tap on a popular-search row. It first sends one analytics event, chosen by the ordinal
 * resolved from the adapter's band type, then opens the row's saved search through
 * GarvoDexFragment.startSearch. The adapter supplies the band type and band position, the item
 * supplies the search and its name resource, and the holder supplies the context and the row's
 * current position. An ordinal outside 0–3 sends no event but still starts the search.
 */
package app.filter;

import android.view.View;

import analytics.Analytics;
import app.analytics2.WineSearchTracker;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.garvodex.fragments.GarvoDexFragment;
import util.BandTypeResolver;
import popular.PopularSearchItem;

import java.io.Serializable;

public class PopularSearchClickListener implements View.OnClickListener {
    public final PopularSearchAdapter adapter;
    public final PopularSearchItem item;
    public final PopularSearchAdapter.PopularSearchViewHolder holder;

    public PopularSearchClickListener(PopularSearchAdapter adapter, PopularSearchItem item, PopularSearchAdapter.PopularSearchViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The band type decides which analytics event is sent.
        switch (BandTypeResolver.ordinalOf(adapter.bandType)) {
            // Ordinal 0 sends a promo-card event with only fixed type and action properties.
            case 0: {
                // Properties are alternating keys and values in one flat array.
                Serializable[] analyticsProperties = {
                        "Type", "Popular WE Searches",
                        "Action", "Open"
                };
                WineSearchTracker.getInstance().trackEvent(Analytics.AnalyticsEvent.HOME_PROMO_CARD_ACTION, analyticsProperties);
                break;
            }
            // Ordinal 1 flattens every filter of the search into key/value pairs. List fields are
            // joined with WineSearchTracker.joinList, and numeric fields are passed as they are,
            // which can be null.
            case 1: {
                GarvoDexSearch search = item.search;
                Serializable[] searchProperties = {
                        "Wine type", WineSearchTracker.joinList(search.getWine_types()),
                        "Price range min", search.getPrice_range_minimum(),
                        "Price range max", search.getPrice_range_maximum(),
                        "Average rating", search.getAverage_rating(),
                        "Styles", WineSearchTracker.joinList(search.getWine_style_ids()),
                        "Regions", WineSearchTracker.joinList(search.getRegion_ids()),
                        "Bottle Sizes", WineSearchTracker.joinList(search.getBottle_size_ids()),
                        "Grapes", WineSearchTracker.joinList(search.getGrape_ids()),
                        "Countries", WineSearchTracker.joinList(search.getCountry_codes()),
                        "Food pairing", WineSearchTracker.joinList(search.getFood_pairing_ids()),
                        "Vintages", WineSearchTracker.joinList(search.getWine_years()),
                        "From", "Popular Searches"
                };
                WineSearchTracker.getInstance().trackEvent(Analytics.AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES, searchProperties);
                break;
            }
            // Ordinal 2 sends an event with no properties.
            case 2:
                WineSearchTracker.getInstance().trackSimpleEvent(Analytics.AnalyticsEvent.VC_Landing_Page_Button_Popular_Search);
                break;
            // Ordinal 3 sends the resolved item name, the row's adapter position (which is -1 if
            // the row is no longer in the adapter) and the band's position, which can be null
            // because it is an Integer.
            case 3: {
                Serializable[] properties = new Serializable[]{
                        "Band type", "Poplar we searches",
                        "Action", "Open we search",
                        "Name", holder.itemView.getContext().getString(item.nameRes),
                        "Position in band", holder.getAdapterPosition(),
                        "Position of the band", adapter.bandPosition,
                };
                WineSearchTracker.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, properties);
                break;
            }
        }

        // Start search.
        GarvoDexFragment.startSearch(holder.itemView.getContext(), item.search);
    }
}
