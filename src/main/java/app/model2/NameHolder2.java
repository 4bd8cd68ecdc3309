/*
 * Carries one name string in a public field that callers may reassign or leave null.
 */
package app.model2;

public class NameHolder2 {
    public String name;

    public NameHolder2(String name) {
        this.name = name;
    }
}
