/*
 * Click handler that builds a UWP_WINE_POS signal for a card or for an explicit wine id. It queues
 * the signal through SendSignalWorker, stores its name under the uuid in SignalTypeManager, posts
 * it as a sticky EventBus event and closes the activity. The optional price id comes from the
 * card's price availability when that data is complete; otherwise it comes from the stored
 * priceId, unless that is -1.
 */
package app.market.handlers;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.activities.SignalsActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.workers.SendSignalWorker;

import app.feed.PriceUtils;
import app.model2.SignalHolder;
import market.bands.SuperCardAdapter;
import app.vintage.ui.SignalTypeManager;
import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public final class SignalClickListener implements View.OnClickListener {
    public final SignalsActivity activity;
    public final String bandType;
    public final SuperCardAdapter.CardItem item;
    public final long priceId;
    public final String uuid;
    public final long wineId;

    @Override
    public final void onClick(View it) {
        SignalType.Name name = SignalType.Name.UWP_WINE_POS;
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                "Band type", this.bandType, "Action", "Signal-given", "Signal", name);
        HashMap<String, Object> hashMap = null;
        PriceAvailabilityResponse priceAvailability;
        // The card's prices are used only when the item, its price availability, the market
        // currency and a non-empty vintages map are all present; otherwise the stored priceId is
        // used. For example, priceId 42 gives {price_id=42}, and -1 gives no map at all.
        if (this.item != null && (priceAvailability = this.item.priceAvailability) != null
                && priceAvailability.market != null && priceAvailability.market.currency != null
                && priceAvailability.vintages != null && !priceAvailability.vintages.isEmpty()) {
            PriceAvailabilityBackend priceAvailabilityBackend;
            // Uses the entry for the card's own vintage if there is one, and otherwise the entry
            // under whichever key the map's iterator returns first.
            if (priceAvailability.vintages.containsKey(this.item.vintage.getId())) {
                priceAvailabilityBackend = priceAvailability.vintages.get(this.item.vintage.getId());
            } else {
                Map<Long, PriceAvailabilityBackend> map = priceAvailability.vintages;
                priceAvailabilityBackend = map.get(map.keySet().iterator().next());
            }
            // A price is attached only if its type is in PriceUtils.visibleTypes; otherwise the
            // map stays null even though price data exists.
            if (!(priceAvailabilityBackend == null || priceAvailabilityBackend.price == null || !PriceUtils.visibleTypes.contains(priceAvailabilityBackend.price.type))) {
                hashMap = new HashMap<>();
                hashMap.put("price_id", priceAvailabilityBackend.price.id);
            }
        } else if (this.priceId != -1L) {
            hashMap = new HashMap<>();
            hashMap.put("price_id", this.priceId);
        }
        SignalInput signalInput = new SignalInput(name, Long.valueOf(this.item != null ? this.item.vintage.getWine_id() : this.wineId), hashMap);
        SendSignalWorker.enqueueSignal(signalInput);
        // The stored uuid is used only when there is no card; with a card, the card's own uuid
        // keys both the name record and the event.
        String uuid = this.uuid;
        if (this.item != null) {
            uuid = this.item.uuid;
        }
        SignalTypeManager.getInstance().signalNamesByKey.put(uuid, name);
        // postSticky keeps the latest SignalHolder, so subscribers that register later still
        // receive it.
        EventBus.getDefault().postSticky(new SignalHolder(uuid, signalInput.type_name));
        this.activity.supportFinishAfterTransition();
    }

    public SignalClickListener(SignalsActivity activity, String bandType, SuperCardAdapter.CardItem item, long priceId, long wineId, String uuid) {
        this.activity = activity;
        this.bandType = bandType;
        this.item = item;
        this.priceId = priceId;
        this.wineId = wineId;
        this.uuid = uuid;
    }
}
