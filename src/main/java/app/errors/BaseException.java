package app.errors;

/**
 * Base of the app's own checked exceptions.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
