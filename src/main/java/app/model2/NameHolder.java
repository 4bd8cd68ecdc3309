/*
 * Wraps one final string name set at construction.
 */
package app.model2;

public class NameHolder {

    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
