/*
 * Lists the search filter categories, each with an English label.
 */
package app.explore;

public enum FilterCategory {
    TYPE("Type"),
    COUNTRY("Country"),
    GRAPE("Grape"),
    STYLE("Style"),
    TASTE("Taste"),
    REGION("Region"),
    BOTTLE_SIZE("Bottle size"),
    MERCHANT("Merchant"),
    SPECIAL("Special"),
    VINTAGE("Vintage"),
    PAIRING("Pairing"),
    PRICE("Price"),
    RATING("Rating");
    
    /**
     * Public and not final, so assigning it changes the label for every reference to that
     * constant.
     */
    public String label;

    FilterCategory(String label) {
        this.label = label;
    }
}
