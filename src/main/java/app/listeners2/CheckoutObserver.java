/*
 * Handles two kinds of observed values for a vintage details screen, choosing the branch by the
 * integer fixed at construction. Case 0 turns a checkout price response into a map from vintage id
 * to merchant entry. It stores that map and a merchant count on the owning activity, flags whether
 * another vintage has a price, and then refreshes the vintage adapters. Any other case fills the
 * winery sponsorship adapter from the observed value and a database lookup, adds it to the screen
 * and sends an analytics event.
 */
package app.listeners2;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.lifecycle.Observer;
import app.feed.ImageUriResolver;
import app.solbenor.WinerySponsorshipAdapter;
import analytics.Analytics;
import soltator.database.DatabaseHelper;

public final class CheckoutObserver implements Observer {

    /**
     * Picks the branch in onChanged: 0 handles checkout prices, and any other value handles the
     * sponsorship branch.
     */
    public final int caseId;

    public final VintageDetailsActivity owner;

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0: {
                VintageDetailsActivity activitycontants = this.owner;
                WineIndexCheckoutPricesAndAvailability checkoutPricesAndAvailability = (WineIndexCheckoutPricesAndAvailability)value;
                Objects.requireNonNull(activitycontants);
                // A new map is built on each update and replaces the owner's map below, so entries
                // from an earlier response never survive; a null response leaves the owner with an
                // empty map.
                HashMap<Long, MerchantCheckoutPricesAndAvailability> pricesAndAvailabilityHashMap = new HashMap<>();
                if (checkoutPricesAndAvailability != null) {
                    List<MerchantCheckoutPricesAndAvailability> pricesAndAvailabilityList = checkoutPricesAndAvailability.vintages;
                    if (pricesAndAvailabilityList != null) {
                        for (MerchantCheckoutPricesAndAvailability pricesAndAvailability : pricesAndAvailabilityList) {
                            PriceAvailabilityBackend priceAvailabilityBackend = pricesAndAvailability.availability;
                            if (priceAvailabilityBackend != null) {
                                PriceAvailabilityBackend.MyVintage myVintage = priceAvailabilityBackend.vintage;
                                if (myVintage != null) {
                                    // An entry is kept only when both its availability and that
                                    // availability's vintage are present. Each kept entry gets the
                                    // response-wide market copied onto it, and a later entry with
                                    // the same vintage id overwrites an earlier one.
                                    pricesAndAvailability.market = checkoutPricesAndAvailability.market;
                                    pricesAndAvailabilityHashMap.put(myVintage.id, pricesAndAvailability);
                                }
                            }
                        }
                    }
                }
                activitycontants.pricesByVintageId = pricesAndAvailabilityHashMap;
                if (checkoutPricesAndAvailability != null) {
                    List<MerchantCheckoutPricesAndAvailability> pricesAndAvailabilityList = checkoutPricesAndAvailability.vintages;
                    if (pricesAndAvailabilityList != null) {
                        // Counts every listed entry, including those skipped above. A list of
                        // three where one lacks availability gives a map of two and a count of
                        // three; with no list, the previous count stays.
                        activitycontants.merchantVintageCount = pricesAndAvailabilityList.size();
                    }
                }
                Map<Long, MerchantCheckoutPricesAndAvailability> vintagePnAMap = activitycontants.pricesByVintageId;
                // This code only ever sets the flag to true, so once it is set the scan is skipped
                // on all later updates.
                if (vintagePnAMap != null && !vintagePnAMap.isEmpty() && !activitycontants.hasOtherVintagePrices) {
                    for (Long vintageId : activitycontants.pricesByVintageId.keySet()) {
                        if (vintageId.longValue() != activitycontants.vintageId && activitycontants.pricesByVintageId.containsKey(vintageId)) {
                            PriceAvailabilityBackend priceAvailabilityBackend = activitycontants.pricesByVintageId.get(vintageId).availability;
                            // Only an entry for a vintage other than the page's own, carrying both
                            // a vintage and a price, sets the flag.
                            if (priceAvailabilityBackend != null && priceAvailabilityBackend.vintage != null && priceAvailabilityBackend.price != null) {
                                activitycontants.hasOtherVintagePrices = true;
                            }
                        }
                    }
                }
                activitycontants.refreshAdapter(activitycontants.vintageAdapter);
                // The list of vintages is added and refreshed only when the observed count is
                // above zero and ImageUriResolver.hasNoYear is false for the current vintage.
                if (activitycontants.vintageCount.getValue() > 0L && !ImageUriResolver.hasNoYear(activitycontants.vintage)) {
                    activitycontants.addAdapter(activitycontants.vintagesAdapter);
                    activitycontants.refreshAdapter(activitycontants.vintagesAdapter);
                }
                break;
            }
            default: {
                VintageDetailsActivity activitycontants = this.owner;
                WinerySponsorshipBackend sponsorshipBackend = (WinerySponsorshipBackend)value;
                WinerySponsorshipAdapter sponsorshipAdapter = activitycontants.winerySponsorshipAdapter;
                long pageVintageId = activitycontants.vintageId;
                Objects.requireNonNull(sponsorshipAdapter);
                // Any exception in these three assignments is swallowed, so the adapter may be
                // left partly filled; it is still added to the screen below.
                try {
                    sponsorshipAdapter.sponsorship = sponsorshipBackend;
                    sponsorshipAdapter.winery = DatabaseHelper.getWineryDao2().load(sponsorshipBackend.wineryId);
                    sponsorshipAdapter.sponsorshipId = pageVintageId;
                } catch (Exception ignored) { }
                activitycontants.addAdapter(activitycontants.winerySponsorshipAdapter);
                activitycontants.analytics.track(Analytics.AnalyticsEvent.WINE_MEET_WINERY_SHOW, "winery_id", sponsorshipBackend.wineryId, "vintage_id", activitycontants.vintageId);
                break;
            }
        }
    }

    public CheckoutObserver(VintageDetailsActivity activitycontants, int i) {
        this.caseId = i;
        this.owner= activitycontants;
    }
}
