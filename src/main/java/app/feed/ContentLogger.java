/*
 * Static helpers that pick the top-priority card from a banner and resolve a card to its locally
 * stored vintage.
 */
package app.feed;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.Card;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import soltator.database.DatabaseHelper;
import app.wine.list.SortComparators;

import java.util.Collections;
import java.util.List;

public class ContentLogger {

    /**
     * Sorts the banner's own list in place by BY_PRIORITY, so the banner keeps the new order.
     * Returns null for a null or empty list.
     */
    public static Card getFirstCard(Banner banner) {
        final List<Card> cardList = banner.getCards();
        if (cardList == null || cardList.isEmpty()) {
            return null;
        }
        Collections.sort(cardList, SortComparators.BY_PRIORITY);
        return cardList.get(0);
    }

    /**
     * Takes the vintage from user_vintage when that exists, even if it is null, and uses
     * card.vintage only otherwise. Returns null when no vintage is found or no local row has its
     * id.
     */
    public static Vintage toVintage(Card card) {

        final VintageBackend vintageBackend;
        if (card.user_vintage != null) {
            vintageBackend = card.user_vintage.vintage;
        } else {
            vintageBackend = card.vintage;
        }
        return vintageBackend == null ? null : DatabaseHelper.getVintageDao2().load(vintageBackend.getId());
    }
}
