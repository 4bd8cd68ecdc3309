/*
 * Holds no fields; its sole constructor takes one long argument.
 */
package app.model2;

public class LongPlaceholder {

    public LongPlaceholder(long index) {

    }
}
