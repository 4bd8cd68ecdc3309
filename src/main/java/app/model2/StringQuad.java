/*
 * Holds title, subtitle, description and url strings in mutable fields. Of the constructor's six
 * string arguments, the first, second, fourth and fifth fill those fields.
 */
package app.model2;

public class StringQuad {
    public String title;
    public String subtitle;
    public String description;
    public String url;

    public StringQuad(String title, String subtitle, String caption, String description, String url, String extra) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.url = url;
    }
}
