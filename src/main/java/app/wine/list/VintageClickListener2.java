/*
 * Handles a throttled tap on a vintage in a PerfectBottleAdapter row. It looks up the vintage at
 * the holder's current position, reports the tap, and opens the vintage details screen. With a
 * screen set, the tap is tracked as an analytics event; without one, the adapter's selection
 * changes instead. The launcher gets the adapter's merchant, screen and list title, plus whether
 * the wine counts as found by the price agent. An interaction is recorded whenever the adapter has
 * a click listener, even when no vintage was found.
 */
package app.wine.list;

import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;

import analytics.Analytics;

import app.feed.AnalyticsScreen;
import app.feed.InteractionRecorder;
import app.feed.SmartOrderHelper;
import app.feed.VintageDetailsLauncher;
import app.listeners2.WineRatingViewHolder;
import app.model2.IndexHolder;

import org.greenrobot.eventbus.EventBus;

public class VintageClickListener2 extends DebouncedClickListener {
    public final PerfectBottleAdapter  adapter;
    public final WineRatingViewHolder holder;

    public VintageClickListener2(PerfectBottleAdapter adapter, WineRatingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onThrottledClick(View v) {
        Vintage vintage = adapter.getVintageAt(holder.getAdapterPosition());
        if (vintage != null) {
            boolean fromPriceAgent = false;

            // Example: on the PROFILE_BAND_ACTION screen the action reads "Open wine"; on any
            // other screen it reads "Open vintage".
            if (adapter.screen != null) {
                Analytics.getInstance().trackEvent(adapter.screen, adapter.extras, "Band type", adapter.listTitle, "Action",
                        "Open " + (Analytics.AnalyticsEvent.PROFILE_BAND_ACTION == adapter.screen ? "wine" : "vintage"),
                        "Position in band", holder.getAdapterPosition(),
                        "Layout", "Perfect Bottles");
            } else {
                adapter.onSelectionChanged(holder.getAdapterPosition());
            }

            // Only market and profile screens can mark a price agent origin. That needs either a
            // market price discounted from a positive amount or the list titled for the price
            // agent.
            if (AnalyticsScreen.isMarketScreen(adapter.wineNamer) || AnalyticsScreen.PROFILE.equals(adapter.wineNamer)) {
                PriceAvailability availability = vintage.getPriceAvailability();
                if (availability != null) {
                    if ((availability.getMarketPrice() != null && availability.getMarketPrice().getDiscounted_from() > 0) || "Found by Soltator price agent".equals(adapter.listTitle)) {
                        fromPriceAgent = true;
                    }
                }
            }

            // The bottle image's tag must hold a Boolean; when it is true, the image goes to the
            // launcher as the shared view.
            boolean sharedView = (boolean) holder.bottleImage.getTag();
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(adapter.activity);
            launcher.setVintageId(vintage.getId());
            launcher.sharedView = sharedView ? holder.bottleImage : null;
            launcher.merchantId = adapter.merchantId;
            launcher.fromPriceAgent = fromPriceAgent;
            launcher.fromScreen = adapter.wineNamer;
            launcher.source = adapter.listTitle;
            launcher.requestCode = 1008;
            launcher.openVintageDetails();

            SmartOrderHelper.SmartOrderEvent.WINE_TAPPED.record(adapter.clickListener);
            // Posts the adapter's selected position to EventBus subscribers once the details
            // screen has been requested.
            EventBus.getDefault().post(new IndexHolder(adapter.selectedPosition));
        }
        if (adapter.clickListener != null) {
            InteractionRecorder.recordInteraction(adapter.clickListener);
        }
    }
}
