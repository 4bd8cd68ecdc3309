/*
 * Enumerates card and band kinds, and each kind carries an enabled flag given at declaration. The
 * seven SUPER_CARD_ constants carry Gson @SerializedName values, so a JSON string such as
 * "TOPLIST" maps to the prefixed constant. getSuperCards returns just those seven in declaration
 * order. onClickSuperCard reports a tap on a card item to Analytics as a market band action.
 */
package app.explore;

import com.google.gson.annotations.SerializedName;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public enum SuperCardType {
    LOADING(false),
    SHOP_TITLE(false),
    /**
     * Gson reads and writes this constant as the unprefixed string, while Java code still uses the
     * SUPER_CARD_ name.
     */
    @SerializedName("BEST_FROM_YOUR_WISH_LIST")
    SUPER_CARD_BEST_FROM_YOUR_WISH_LIST(true),
    @SerializedName("WORTH_TASTING_AGAIN")
    SUPER_CARD_WORTH_TASTING_AGAIN(true),
    @SerializedName("FAVORITE_REGIONAL_STYLE")
    SUPER_CARD_FAVORITE_REGIONAL_STYLE(true),
    @SerializedName("ML_RECOMMENDATION")
    SUPER_CARD_ML_RECOMMENDATION(true),
    @SerializedName("BEST_SOLTATOR_DEAL")
    SUPER_CARD_BEST_SOLTATOR_DEAL(true),
    @SerializedName("TOPLIST")
    SUPER_CARD_TOPLIST(true),
    @SerializedName("NUMBER_ONE_WINE")
    SUPER_CARD_NUMBER_ONE_WINE(true),
    CELLAR(true),
    SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED(true),
    COMPUTATIONAL_TOP_LISTS(true),
    RECOMMENDED_FOR_YOU(true),
    WINES_FROM_YOUR_WISH_LIST(true),
    SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS(true),
    WORTH_TASTING_AGAIN(true),
    FRIENDS_FAVORITES(true),
    STYLE_TASTE_PREFERENCE(true),
    GRAPE_TASTE_PREFERENCE(true),
    REGION_TASTE_PREFERENCE(true),
    PREFERENCE_LIST(true),
    PREFERENCE_SUGGESTIONS(true),
    EXPLORE_SOMETHING_NEW(true),
    PRICE_AGENT_TOP_LIST(true),
    BESTSELLERS(true),
    EDITORIAL_TOP_LISTS(true),
    HANDPICKED_SOLTATOR_OFFERS(true),
    OFFERS_SUBSCRIBE(false),
    TAKE_OVER_EXPLORE(true),
    ADD_MORE_FROM_MERCHANT(false),
    MIXED_CASES(true),
    REFERRAL_BANNER(true),
    WINE_CLUB_BANNER(true),
    TOP_BAND(false),
    LAST_CARD(false),
    BAZOOKA(false),
    EXPLORE(false),
    VINTAGE_LIST(false),
    EDITORIAL_ARTICLE(false),
    MERCHANDIZING_MIXED_CASE(false),
    THANKS_FOR_YOUR_FEEDBACK(false);
    
    /**
     * Public and not final: the constructor sets it, but any code can overwrite it at run time,
     * and that changes it for the constant everywhere.
     */
    public boolean enabled;

    SuperCardType(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Builds a new list on each call, so a caller may change it freely; the order follows the
     * declaration order of the seven SUPER_CARD_ constants.
     */
    public static List<SuperCardType> getSuperCards() {
        ArrayList<SuperCardType> arrayList = new ArrayList<>();
        arrayList.add(SUPER_CARD_BEST_FROM_YOUR_WISH_LIST);
        arrayList.add(SUPER_CARD_WORTH_TASTING_AGAIN);
        arrayList.add(SUPER_CARD_FAVORITE_REGIONAL_STYLE);
        arrayList.add(SUPER_CARD_ML_RECOMMENDATION);
        arrayList.add(SUPER_CARD_BEST_SOLTATOR_DEAL);
        arrayList.add(SUPER_CARD_TOPLIST);
        arrayList.add(SUPER_CARD_NUMBER_ONE_WINE);
        return arrayList;
    }

    /**
     * A tap on one item of a card of this type (PreferenceItemAdapter: the band title and the
     * tapped preference's name), tracked as a market band action.
     */
    public void onClickSuperCard(String title, String item) {
        // The event carries two key/value pairs, "Band type" set to title and "Action" set to
        // item; the enum constant itself is not part of the event.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", title, "Action", item);
    }
}
