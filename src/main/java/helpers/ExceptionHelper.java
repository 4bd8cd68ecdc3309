package helpers;

/**
 * Turns a caught error into one that can be thrown unchecked.
 */
public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /** Throws an Error as it is; returns a RuntimeException as it is, any other error wrapped. */
    public static RuntimeException wrapOrThrow(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
