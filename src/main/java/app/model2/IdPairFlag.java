/*
 * Holds an id, a wine id and an enabled flag in final fields. The constructor takes wineId before
 * enabled, which differs from the field order.
 */
package app.model2;

public class IdPairFlag {
    public final long id;
    public final boolean enabled;
    public final long wineId;

    public IdPairFlag(long id, long wineId, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
        this.wineId = wineId;
    }
}
