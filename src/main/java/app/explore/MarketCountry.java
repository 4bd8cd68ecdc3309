/*
 * Lists market countries. Each has a lowercase two-letter code, a string resource for its
 * localized name and an English display name, and OTHER is the catch-all with a null code.
 */
package app.explore;

import com.soltator.android.R;

public enum MarketCountry {
    AUSTRALIA("au", R.string.australia, "Australia"),
    BELGIUM("be", R.string.belgium, "Belgium"),
    BRAZIL("br", R.string.brazil, "Brazil"),
    CANADA("ca", R.string.canada, "Canada"),
    SWITZERLAND("ch", R.string.switzerland, "Switzerland"),
    GERMANY("de", R.string.germany, "Germany"),
    DENMARK("dk", R.string.denmark, "Denmark"),
    SPAIN("es", R.string.spain, "Spain"),
    FRANCE("fr", R.string.france, "France"),
    UNITED_KINGDOM("gb", R.string.united_kingdom, "United Kingdom"),
    HONG_KONG("hk", R.string.hong_kong, "Hong Kong"),
    IRELAND("ie", R.string.ireland, "Ireland"),
    ITALY("it", R.string.italy, "Italy"),
    NETHERLANDS("nl", R.string.netherlands, "Netherlands"),
    SWEDEN("se", R.string.sweden, "Sweden"),
    SINGAPORE("sg", R.string.singapore, "Singapore"),
    UNITED_STATES("us", R.string.united_states, "United States"),
    OTHER(null, R.string.other, "Other");
    
    /**
     * Lowercase two-letter code, for example "de" for GERMANY, and null only for OTHER, so compare
     * with the literal first, as in "de".equals(code), to avoid a NullPointerException.
     */
    public final String code;
    /**
     * String resource for the localized name, resolved through Resources, whereas displayName is
     * always the English name.
     */
    public final int nameRes;
    public final String displayName;

    MarketCountry(String code, int nameRes, String displayName) {
        this.code = code;
        this.nameRes = nameRes;
        this.displayName = displayName;
    }
}
