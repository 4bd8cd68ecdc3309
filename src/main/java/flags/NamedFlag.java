/*
 * Immutable pairing of a name with an active state.
 */
package flags;

public class NamedFlag {
    public final String name;
    public final boolean active;

    public NamedFlag(String name, boolean active) {
        this.name = name;
        this.active = active;
    }
}
