/*
 * Wraps one final text string assigned once in the constructor.
 */
package app.model2;

public class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

}
