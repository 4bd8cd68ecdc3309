package callback;

/**
 * Listener an endpoint is given (app.network5.Endpoint.setListener); no caller invokes a member
 * on it.
 */
public interface Callback {
}
