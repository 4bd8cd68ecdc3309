package settings;

/**
 * A failed API call, with the error code where the caller has one.
 */
public class ApiError extends Exception {
    public final int code;

    public ApiError(int code) {
        super("API error " + code);
        this.code = code;
    }

    public ApiError(String message) {
        super(message);
        this.code = 0;
    }

    public ApiError(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }
}
