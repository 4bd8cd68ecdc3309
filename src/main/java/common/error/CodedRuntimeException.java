package common.error;

/**
 * A runtime exception with an error-status code.
 */
@SuppressWarnings("unused")
public class CodedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 7906596804233893092L;

    /**
     * Status code of the exception.
     */
    public int code;

    /**
     * Creates a new coded exception.
     *
     * @param code the status code of the exception
     */
    public CodedRuntimeException(int code) {
        this.code = code;
    }

    /**
     * Creates a new coded exception.
     */
    public CodedRuntimeException() {
        // Default code is 0 when none is given.
        this.code = 0;
    }
}
