package common.error;

/**
 * An exception with an error-status code.
 */
@SuppressWarnings("unused")
public class CodedException extends Exception {

    private static final long serialVersionUID = 3731842424390998726L;

    /**
     * Status code of the exception.
     */
    public int code;

    /**
     * Creates a new coded exception.
     *
     * @param code the status code of the exception
     */
    public CodedException(int code) {
        this.code = code;
    }

    /**
     * Creates a new coded exception.
     *
     * @param code    the status code of the exception
     * @param message the message of the exception
     */
    public CodedException(int code, final String message) {
        super(message);
        this.code = code;
    }

    /**
     * Creates a new coded exception.
     *
     * @param code  the status code of the exception
     * @param cause the root cause of the exception
     */
    public CodedException(int code, final Throwable cause) {
        // The message comes from the cause, as Throwable(Throwable) sets it to the cause's string
        // form.
        super(cause);
        this.code = code;
    }
}
