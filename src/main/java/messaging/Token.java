/*
 * Immutable holder for a single string value.
 */
package messaging;

public class Token {

    final public String value;

    public Token(String value) {
        this.value = value;
    }

}
