/*
 * Carries one int position in a final public field that is fixed at construction.
 */
package app.model2;

public class IntHolder {
    public final int position;

    public IntHolder(int position) {
        this.position = position;
    }
}
