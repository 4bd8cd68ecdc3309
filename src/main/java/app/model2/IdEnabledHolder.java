package app.model2;

/**
 * Object that simply a holds a single id value, and a flag indicating if it was enabled or disabled.
 */
public class IdEnabledHolder {

    /**
     * Pairs an id with its enabled or disabled state.
     */
    public final long id;
    public final boolean enabled;

    public IdEnabledHolder(long id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

}
