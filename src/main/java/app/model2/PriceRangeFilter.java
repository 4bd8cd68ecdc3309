package app.model2;

import com.soltator.restmanager.vivinomodels.PriceRange;

/**
 * An object that holds whether the price range filter is enabled.
 */
public class PriceRangeFilter {

    public boolean enabled;

    /**
     * The price range argument is not stored; only the enabled flag is kept.
     */
    public PriceRangeFilter(boolean enabled, PriceRange priceRange) {
        this.enabled = enabled;
    }

}
