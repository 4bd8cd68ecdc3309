/*
 * Wraps one final primitive long user id set once.
 */
package app.model2;

public class UserIdHolder {

    public final long id;

    public UserIdHolder(long id) {
        this.id = id;
    }
}
