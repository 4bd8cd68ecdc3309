package app.model2;

/**
 * Object that simply a holds a single id value.
 */
public class IdHolder {

    /**
     * Wraps a single primitive id, so it is never null.
     */
    public final long id;

    public IdHolder(long id) {
        this.id = id;
    }

}
