package exceptions;

/**
 * A rule of the disposable protocol was broken, such as a resource set twice.
 */
public class ProtocolViolationException extends IllegalStateException {
    public ProtocolViolationException(String message) {
        super(message);
    }
}
