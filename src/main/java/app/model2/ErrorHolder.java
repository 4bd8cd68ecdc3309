/*
 * Wraps one Throwable in a public, reassignable field; null is accepted.
 */
package app.model2;

public class ErrorHolder {

    public Throwable error;

    public ErrorHolder(Throwable error) {
        this.error = error;
    }

}
