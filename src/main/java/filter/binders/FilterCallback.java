package filter.binders;

/**
 * Told when the user has finished changing the explorer filter (the price slider let go), so the
 * filter can be applied.
 */
public interface FilterCallback {
    void apply();
}
