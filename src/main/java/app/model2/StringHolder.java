/*
 * Wraps one final string; the no-argument constructor leaves it null.
 */
package app.model2;

public class StringHolder {

    public final String value;

    public StringHolder() {
        this.value = null;
    }

    public StringHolder(String value) {
        this.value = value;
    }
}
