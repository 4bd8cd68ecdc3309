package app.feed;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.Card;

import soltator.database.DatabaseHelper;

/**
 * Reads a wine promo banner's cards.
 */
public class BannerUtils {

    /** The banner's first card, or null when it has none. */
    public static Card getFirstCard(Banner banner) {
        if (banner == null || banner.getCards() == null || banner.getCards().isEmpty()) {
            return null;
        }
        return banner.getCards().get(0);
    }

    /** Stores the card's vintage and returns the stored one; null when the card has none. */
    public static Vintage toVintage(Card card) {
        if (card == null || card.vintage == null) {
            return null;
        }
        ImageUriResolver.saveVintageBackend(card.vintage, true);
        Vintage stored = DatabaseHelper.getVintageDao2().load(card.vintage.getId());
        return stored != null ? stored : card.vintage;
    }
}
