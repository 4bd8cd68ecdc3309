/*
 * Carries one final text string. The two-argument constructor sets it from its first argument, and
 * the one-argument constructor leaves it null.
 */
package app.model2;

public class TextHolder2 {
    public final String text;

    public TextHolder2(String message) {
        this.text = null;
    }

    public TextHolder2(String text, String message) {
        this.text = text;
    }
}
