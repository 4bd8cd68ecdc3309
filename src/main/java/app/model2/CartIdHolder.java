/*
 * Wraps one primitive long cart id, so it cannot be null.
 */
package app.model2;

public class CartIdHolder {

    public final long id;

    public CartIdHolder(long id) {
        this.id = id;
    }
}
