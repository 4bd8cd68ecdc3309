package app.network5;

/**
 * An outgoing HTTP request, as the REST endpoints build it; getUrl gives its URL.
 */
public interface Connection {
	RequestProvider getUrl();
}
