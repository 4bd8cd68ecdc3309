/*
 * Wraps one long id in a public field callers may reassign.
 */
package app.model2;

public class UserIdHolder2 {

    public long id;

    public UserIdHolder2(long id) {
        this.id = id;
    }

}
