package common.error;

/**
 * An exception with the status code 1009.
 */
@SuppressWarnings("unused")
public class UnsupportedException extends CodedException {

    private static final long serialVersionUID = 6908339749836826785L;

    /**
     * Creates a new unsupported exception.
     *
     * @param message the message of the exception
     */
    public UnsupportedException(final String message) {
        super(1009, message);
    }
}
