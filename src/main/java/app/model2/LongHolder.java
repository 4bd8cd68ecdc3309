/*
 * Carries one long value in a final public field that is fixed at construction.
 */
package app.model2;

public class LongHolder {
    public final long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
