/*
 * Base type carrying a single public, mutable int version.
 */
package messaging;

public class Base {

    public int version;

}
