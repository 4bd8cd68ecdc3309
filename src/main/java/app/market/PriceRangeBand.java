/*
 * Derives a suggested price range from the median of the positive median prices of a user's
 * vintages, spanning half to one and a half times that value. The band itself only adds a
 * no-argument constructor over SimpleMarketBinder.
 */
package app.market;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PriceRangeBand extends SimpleMarketBinder {
    public static final int defaultValue = 0;

    /**
     * Returns null for a null or empty list, or when no vintage has a positive median price.
     */
    public static PriceRange getMedianPriceRange(List<UserVintage> userVintages) {
        if (userVintages == null || userVintages.isEmpty()) {
            return null;
        }

        List<Float> prices = new ArrayList<>();

        for (UserVintage userVintage : userVintages) {
            Vintage vintage = userVintage.getLocal_vintage();
            if (vintage != null
                    && vintage.getPriceAvailability() != null
                    && vintage.getPriceAvailability().getMedian() != null
                    && vintage.getPriceAvailability().getMedian().getAmount() > defaultValue) {
                prices.add(vintage.getPriceAvailability().getMedian().getAmount());
            }
        }

        if (prices.isEmpty()) {
            return null;
        }

        Collections.sort(prices);

        Float medianPrice;
        // Example: for prices 10, 20, 30, 40 the middle index is 2 and the median is (30 + 20) / 2
        // = 25. For 10, 20, 30 the median is 20.
        int middle = prices.size() / 2;
        if (prices.size() % 2 == 0) {
            Float first = prices.get(middle);
            Float second = prices.get(middle - 1);
            medianPrice = (first + second) / 2;
        } else {
            medianPrice = prices.get(middle);
        }

        PriceRange priceRange = new PriceRange();
        Range price = new Range();
        priceRange.defaults = price;
        // Bounds are truncated to int: a median of 25 gives a minimum of 12 (from 12.5) and a
        // maximum of 37 (from 37.5).
        price.minimum = (int) (medianPrice - medianPrice * 0.5f);
        price.maximum = (int) (medianPrice + medianPrice * 0.5f);
        return priceRange;
    }

    protected PriceRangeBand() {
        // Passes a null host to the superclass.
        super(null);
    }
}
