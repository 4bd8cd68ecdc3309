package common.error;

/**
 * An exception with the status code 1002.
 */
@SuppressWarnings("unused")
public class ServiceUnavailableException extends CodedException {

    private static final long serialVersionUID = -1426533877490484964L;

    /**
     * Creates a new service unavailable exception.
     */
    public ServiceUnavailableException() {
        super(1002);
    }

    /**
     * Creates a new service unavailable exception
     *
     * @param message the message of the exception
     */
    public ServiceUnavailableException(final String message) {
        super(1002, message);
    }
}
