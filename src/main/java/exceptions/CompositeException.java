package exceptions;

import java.util.List;

/**
 * Several errors thrown together; each is kept as a suppressed exception.
 */
public class CompositeException extends RuntimeException {
    public final List<Throwable> exceptions;

    public CompositeException(List<Throwable> exceptions) {
        super(exceptions.size() + " exceptions occurred");
        this.exceptions = exceptions;
        for (Throwable t : exceptions) {
            addSuppressed(t);
        }
    }
}
