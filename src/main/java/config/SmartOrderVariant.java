package config;

/**
 * The smart ordering variant named by the "smart_order_on_shop" flag, kept as an int (ordinal + 1)
 * the way BandTypeResolver reads it: 1 records nothing, 2 adds a flat weight per event, 3 adds
 * each event's own weight.
 */
public enum SmartOrderVariant {
    OFF,
    FLAT,
    WEIGHTED;

    /** Unknown or missing values give OFF. */
    public static int fromValue(String value) {
        for (SmartOrderVariant variant : values()) {
            if (variant.name().equalsIgnoreCase(value)) {
                return variant.ordinal() + 1;
            }
        }
        return OFF.ordinal() + 1;
    }
}
