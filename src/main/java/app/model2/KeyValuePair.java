/*
 * Immutable pair of a string key and value; either may be null.
 */
package app.model2;

public class KeyValuePair {

    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
