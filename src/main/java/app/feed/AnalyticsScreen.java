/*
 * Defines the screens and sources that analytics events are attributed to, each holding the label
 * string given at construction. getScreenName turns a screen into the name that is reported. A few
 * constants get their own name there, and every other constant falls back to its stored label.
 * isMarketScreen classifies a screen by its constant name, not by its label.
 */
package app.feed;

public enum AnalyticsScreen {

    SERVER_CALL("Server-Call"), MYLOG("My-Log"), SCAN("Scan"),
    SCAN_WLS("Scan-WLS"), SCAN_CM("Scan-CM"), SCAN_RETAKE("Scan-Retake"),
    GLOBAL_SEARCH("Text Search"), MY_WINES_SEARCH("My-Wines-Search"),
    NEWSFEED("Newsfeed"), DEEP_LINK("Deep-Link"),
    PUSH_NOTIFICATION("Push-Notification"), USER_NOTIFICATION("User-Notification"),
    RATING_REMINDER("Rating-Reminder"),

    ACTIVITY_DETAILS("Activity Details"), PROFILE_LATEST("Profile-Latest"), PROFILE_WISHLIST("Profile-Wishlist"),
    PROFILE_TOPRATED("Profile-Top rated"), PROFILE_STYLELIST("Profile-Style list"),

    MYPROFILE_LATEST("MyProfile-Latest"), MYPROFILE_WISHLIST("MyProfile-Wishlist"),
    MYPROFILE_TOPRATED("MyProfile-Top rated"), MYPROFILE_STYLELIST("My Profile-Style list"),

    MY_WINES("My-Wines"), MY_WINES_RATED("My-Wines-Rated"), MY_WINES_WISHLIST("My-Wines-Wishlist"),
    MY_WINE_STYLE("My-Wine-Style"), MY_LOG_RELATED("My-Log-Related"), MY_WINES_CELLAR ("My-Wines-Cellar"),

    REGIONAL_STYLE("Regional-Style"), WINERY("Winery"), VINTAGE_COMPARISON("Vintage-Comparison"),
    SIMILAR_WINES_WINE_PAGE("Wine Page - Similar wines"), SIMILAR_WINES_ENGAGEMENT_CARD("Similar-Wines-Engagement-Card"), WINE_EXPLORER("Wine-Explorer"),
    TOPLIST_COMPUTATIONAL("Toplist-Computational"), TOPLIST_EDITORAIL("Toplist-Editorial"), TOPLIST_VC("Toplist-VC"),
    NON_MATCHED_SEARCH("Non-Matched-Search"),NON_MATCHED_LIGHT("Non-Matched-Light"),
    CHANGE_WINE("Change-Wine"), CHANGE_WINE_SERACH("Change-Wine-Search"), CHANGE_WINE_LIGHT("Change-Wine-Light"), YOUR_FRIENDS_WINES("Your-Friends-Wines"),
    BEST_OF_WINERY("Best-Of-Winery"), MERCHANT_STOREFRONT("Merchant Storefront"), SEARCH_MERCHANTS("Search-Merchants"),

    CART_UPSELLING("Cart-Upselling"),
    CART_OVERVIEW("Cart-Overview"),
    SINGLE_CART("Single Cart"),
    ORDER_HISTORY("Order History"),

    PROFILE_RECENT_SCANS("Profile-Recent-Scans"),

    ALL_USER_WINE_STYLE_VINTAGES("All-User-Wine-Style-Vintages"),
    SHOW_ALL_BUYING_OPTIONS("All Buying Options"),
    UNUSABLE_WINE_TOP_VIEW_HOLDER("Unusable-Wine-Top-View-Holder"),
    BASE_LABEL_ACTIVITY("Base-Label-Activity"),
    EDITORIAL_ARTICLE("Editorial-Article"),

    WINE_ADVENTURE("Wine-Adventure"),
    ADVENTURE_CHAPTER("adventure_chapter"),

    PRITARO("pritaro"),
    ENGAGEMENT_CARD_19("Engagement-Card-19"),

    PROFILE("Profile"),
    // Market
    MARKET("Market"),
    MERCH_MIXED_CASE("merch-mixed-case"),
    MIXED_CASE("Mixed-case"),
    MARKET_DEALS("Market-Deals"),
    MARKET_DEAL_OF_THE_WEEK("Market-Deal-Of-The-Week"),
    MARKET_EDITORIAL("Market-Editorial"),
    MARKET_WORTH_TASTING_AGAIN("Market-Worth-Tasting-Again"),
    MARKET_BEST_OF_THE_STYLE_YOU_LIKE("Market-Best-Of-The-Style-You-Like"),
    MARKET_COMPUTATIONAL_TOP_LIST("Market-Computational-Top-List"),
    MARKET_FOUND_BY_SOLTATOR_PRICE_AGENT("Market-Found-By-Soltator-Price-Agent"),
    MARKET_FROM_YOUR_WISHLIST("Market-From-Your-Wishlist"),
    MARKET_BESTSELLERS("Market-Bestsellers"),
    MARKET_TASTE_PREFERENCE("Market-Taste-Preference"),
    MARKET_TOP_BAND("Market-Top-Band"),
    MARKET_TAKEOVER_EXPLORE("Market-Takeover-Explore"),
    MARKET_EXPLORE_SOMETHING_NEW("Market-Explore-Something-New"),
    MARKET_FRIENDS_FAVOURITES("Market-Friends-Favourites"),
    MARKET_GUIDE("Market-Guide"),
    MARKET_RECOMMENDED_FOR_YOU_ML("Market-Recommended-For-You-ML"),
    MARKET_SIMILAR_WINES_TO_LAST_SCANNED("Market-Similar-Wines-To-Last-Scanned"),
    MARKET_SIMILAR_WINES_FOR_LAST_RATED_WINE("Market-Similar-Wines-For-Last-Rated-Wine"),
    MARKET_CELLAR_BAND("Market-Cellar-Band"),
    MARKET_TODAY_SUPER_CARD("Market-Today-Super-Card"),

    EXPLORE_RESULTS_ACTIVITY("Explore-Results-Activity"),
    TAKEOVER("Takeover"),

    UNIVERSAL_LINK("Universal-Link"),
    WINE_PAGE_RECOMMENDED_VINTAGES("Wine Page - Recommended vintages"),

    NOTIFICATION_CENTER("Notification-Center"),
    PICK_THE_YEAR("Pick-The-Year"),
    MERCH_WINE_BAND("merch_wine_band"),
    SETTINGS("Settings"),
    WINE_CLUB("Wine Club"),
    UNKNOWN("unknown");


    /**
     * Label used by getScreenName for constants without their own case. The labels mix spaces,
     * hyphens, underscores and lower case, so they cannot be derived from the constant names and
     * must be kept exactly as written.
     */
    public final String displayName;

    AnalyticsScreen(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * Only the listed cases differ from the stored label. For example, NEWSFEED is stored as
     * "Newsfeed" but reported as "News feed", and BEST_OF_WINERY is reported as "Wine Page -
     * Winery wines" instead of "Best-Of-Winery".
     */
    public static String getScreenName(AnalyticsScreen screen) {
        if (screen != null) {
            switch (screen) {
                case MY_WINES: {
                    return "My-Wines";
                }
                case NEWSFEED: {
                    return "News feed";
                }
                case BEST_OF_WINERY: {
                    return "Wine Page - Winery wines";
                }
                case GLOBAL_SEARCH: {
                    return "Text Search";
                }
                case MERCHANT_STOREFRONT:
                    return "Merchant Storefront";
                // This case falls through, so SINGLE_CART is reported under the same upselling
                // name as CART_UPSELLING and the two cannot be told apart in reports.
                case CART_UPSELLING:
                case SINGLE_CART:
                    return "Cart - Upselling";
                case SIMILAR_WINES_WINE_PAGE:
                    return "Wine Page - Similar wines";
                // All three top-list kinds collapse into the single name "Top Lists".
                case TOPLIST_COMPUTATIONAL:
                case TOPLIST_EDITORAIL:
                case TOPLIST_VC:
                    return "Top Lists";
                case WINE_EXPLORER:
                    return "WE results";
                // PROFILE is reported as the profile page's market band, yet isMarketScreen still
                // returns false for it because its constant name lacks "MARKET".
                case PROFILE:
                    return "Profile Page - Market Band";
                default:
                    return screen.displayName;
            }
        }
        // A null screen yields "Unknown" with a capital U, while the UNKNOWN constant yields its
        // own label "unknown", so the two cases report different strings.
        return "Unknown";
    }

    /**
     * Matches the substring "MARKET" in the constant name, so MARKET and every MARKET_* constant
     * count, while MERCH_MIXED_CASE, MIXED_CASE and MERCH_WINE_BAND do not. Renaming a constant
     * changes its classification, and null returns false.
     */
    public static boolean isMarketScreen(AnalyticsScreen screen) {
        return screen != null && screen.name().contains("MARKET");
    }
}
