package app.network5;

/**
 * Builder of an outgoing HTTP request.
 */
public interface RequestBuilder {
	/** Makes the request a GET, dropping any body set earlier. */
	RequestBuilder useGet();
}
