/*
 * Declares no fields, only a constructor taking one long argument.
 */
package app.model2;

public class LongKey {

    public LongKey(long id) {
    }
}
