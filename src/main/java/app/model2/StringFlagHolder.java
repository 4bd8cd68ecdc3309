/*
 * Pairs a label string with an enabled flag in final fields that are fixed at construction.
 */
package app.model2;

public class StringFlagHolder {
    public final String label;
    public final boolean enabled;

    public StringFlagHolder(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
