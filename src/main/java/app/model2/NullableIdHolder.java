package app.model2;

/**
 * Holds an optional Long id value.
 */
public class NullableIdHolder {

    public final Long id;

    /**
     * The id may be null, unlike the primitive id holders.
     */
    public NullableIdHolder(Long id) {
        this.id = id;
    }

}
