/*
 * Maps a numeric page id to a fixed, readable page label. Ids 1 through 30 each have exactly one
 * label.
 */
package app.feed;

public final class PageNames {
    /**
     * Get string name of page from id.
     *
     * @param page page
     * @return string as helpful name for that page
     */
    public static String getPageName(int page) {
        // Plain switch over the ids: for example, 6 returns "Market" and 27 returns the literal
        // label "Unknown".
        switch (page) {
            case 1:
                return "Wine Page - Buy";
            case 2:
                return "Wine Page - Winery wines";
            case 3:
                return "Wine Page - Similar wines";
            case 4:
                return "All Buying Options";
            case 5:
                return "Similar wines to buy";
            case 6:
                return "Market";
            case 7:
                return "Top Lists";
            case 8:
                return "Merchant Storefront";
            case 9:
                return "WE results";
            case 10:
                return "VC Promo page";
            case 11:
                return "News feed";
            case 12:
                return "Activity Details";
            case 13:
                return "My-Wines";
            case 14:
                return "My Profile";
            case 15:
                return "Profile Page";
            case 16:
                return "Wine Page";
            case 17:
                return "WE Page";
            case 18:
                return "Top List Page";
            case 19:
                return "Carts Overview";
            case 20:
                return "Add to cart";
            case 21:
                return "Navbar Cart icon";
            case 22:
                return "All Wines";
            case 23:
                return "Cart - Upselling";
            case 24:
                return "Text Search";
            case 25:
                return "Wine Page - Recommended vintages";
            case 26:
                return "Today-editorial";
            case 27:
                return "Unknown";
            case 28:
                return "Engagement-Card";
            case 29:
                return "Profile Page - Market Band";
            case 30:
                return "Wine Adventure Library";
            default:
                // Any id outside 1 to 30, such as 0 or 31, throws a NullPointerException instead
                // of returning a label.
                throw null;
        }
    }
}
