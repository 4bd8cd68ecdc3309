/*
 * Wraps a string that callers may replace in place later.
 */
package app.model2;

public class MutableText {

    public String text;

    public MutableText(String text) {
        this.text = text;
    }
}
