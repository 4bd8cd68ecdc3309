package app.listeners;

import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.IcePacksBackend;

import java.util.Comparator;

/**
 * The orders the app sorts vintages, shipping options and ice pack tiers in.
 */
public class VintageComparators {

    /** Best rated first; vintages without statistics or rating last. */
    public static final Comparator<Vintage> BY_RATING = new Comparator<Vintage>() {
        @Override
        public int compare(Vintage first, Vintage second) {
            return Float.compare(rating(second), rating(first));
        }
    };

    /** A winery's vintages, best rated first. */
    public static final Comparator<Vintage> WINERY_RATING_SORTER = BY_RATING;

    /** Cheapest shipping option first; options without a price last. */
    public static final Comparator<CarrierService> carrierServiceOrder = new Comparator<CarrierService>() {
        @Override
        public int compare(CarrierService first, CarrierService second) {
            if (first.priceIncludingTax == null || second.priceIncludingTax == null) {
                return Boolean.compare(first.priceIncludingTax == null, second.priceIncludingTax == null);
            }
            return first.priceIncludingTax.compareTo(second.priceIncludingTax);
        }
    };

    /** Ice pack price tiers by their bottle ceiling, smallest first. */
    public static final Comparator<IcePacksBackend.Price> byBottlesCeiling = new Comparator<IcePacksBackend.Price>() {
        @Override
        public int compare(IcePacksBackend.Price first, IcePacksBackend.Price second) {
            return Integer.compare(first.bottles_ceiling, second.bottles_ceiling);
        }
    };

    static float rating(Vintage vintage) {
        if (vintage.getLocal_statistics() == null || vintage.getLocal_statistics().getRatings_average() == null) {
            return -1f;
        }
        return vintage.getLocal_statistics().getRatings_average();
    }
}
