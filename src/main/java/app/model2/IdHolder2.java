/*
 * Carries one long id in a final public field that is fixed at construction.
 */
package app.model2;

public class IdHolder2 {
    public final long id;

    public IdHolder2(long id) {
        this.id = id;
    }
}
