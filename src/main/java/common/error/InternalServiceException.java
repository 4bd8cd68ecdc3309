package common.error;

/**
 * An exception for internal errors.
 */
@SuppressWarnings("unused")
public class InternalServiceException extends CodedException {

    private static final long serialVersionUID = -9016496369828887591L;

    /**
     * Creates a new internal service exception.
     */
    public InternalServiceException() {
        super(1002);
    }

    /**
     * Creates a new internal service exception.
     *
     * @param message the message of the exception
     */
    public InternalServiceException(final String message) {
        super(1002, message);
    }

    /**
     * Creates a new internal service exception.
     *
     * @param cause the root cause of the exception
     */
    public InternalServiceException(final Throwable cause) {
        super(1002, cause);
    }
}
