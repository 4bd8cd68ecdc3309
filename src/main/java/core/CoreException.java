/*
 * Error type for the core package that carries a message, and optionally a cause, up through
 * ApiError.
 */
package core;

import settings.ApiError;

public class CoreException extends ApiError {
    private static final long serialVersionUID = 577033016879783994L;

    public CoreException(final String msg) {
        super(msg);
    }

    public CoreException(final String msg, final Throwable cause) {
        super(msg, cause);
    }
}
