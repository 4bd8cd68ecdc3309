/*
 * Holds one assignable Listener, an empty interface with no methods.
 */
package messaging;

public class Container {

    public Listener listener;

    public static interface Listener {

    }

}
