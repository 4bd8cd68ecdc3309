/*
 * Wraps one final primitive long id, so never null.
 */
package app.model2;

public class ReviewIdHolder {

    public final long id;

    public ReviewIdHolder(long id) {
        this.id = id;
    }
}
