/*
 * Indexes checkout prices and availability by vintage id. The constructor skips entries with no
 * availability or no vintage, stamps each kept entry with the parent market, changing the passed
 * objects, and stores it under its vintage id; a later entry with the same id overwrites an
 * earlier one. A null source or list leaves the map empty.
 */
package app.model2;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;

import java.util.HashMap;
import java.util.Map;

/**
 * Object to hold Vintage Availability Map together with a name.
 */
public class VintageAvailabilityMap {

    public String name;
    public final Map<Long, MerchantCheckoutPricesAndAvailability> vintageAvailability;

    public VintageAvailabilityMap(String name, WineIndexCheckoutPricesAndAvailability wineIndexCheckoutPricesAndAvailability) {
        vintageAvailability = new HashMap<>();
        this.name = name;
        if (wineIndexCheckoutPricesAndAvailability != null
                && wineIndexCheckoutPricesAndAvailability.vintages != null) {
            for (MerchantCheckoutPricesAndAvailability mapItem : wineIndexCheckoutPricesAndAvailability.vintages) {
                if (mapItem.availability != null && mapItem.availability.vintage != null) {
                    mapItem.market = wineIndexCheckoutPricesAndAvailability.market;
                    vintageAvailability.put(mapItem.availability.vintage.id, mapItem);
                }
            }
        }
    }
}
