/*
 * Wraps one int position in a public, reassignable field.
 */
package app.model2;

public class PositionHolder {

    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
