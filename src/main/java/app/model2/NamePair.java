/*
 * Immutable pair of a string name and a string value.
 */
package app.model2;

public class NamePair {

    public final String name;
    public final String value;

    public NamePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
