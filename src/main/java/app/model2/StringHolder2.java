/*
 * Carries one text string in a final public field that is fixed at construction.
 */
package app.model2;

public class StringHolder2 {
    public final String text;

    public StringHolder2(String text) {
        this.text = text;
    }
}
