package app.wine;

/**
 * Three wine categories, each with a singular and a plural display label.
 */
public enum WineCategory {

    WINE_STYLE("Style", "Styles"),
    REGION("Region", "Regions"),
    GRAPE("Grape", "Grapes");

    public final String label;
    public final String pluralLabel;

    private WineCategory(String label, String pluralLabel) {
        this.label = label;
        this.pluralLabel = pluralLabel;
    }

}
