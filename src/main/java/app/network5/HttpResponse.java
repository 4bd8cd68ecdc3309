package app.network5;

import app.net.ResponseBodyWrapper;

import java.io.Closeable;

import nv.w_2;

/**
 * Closeable response giving access to the body, headers, connection and status code.
 */
public interface HttpResponse extends Closeable
{
	ResponseBodyWrapper getBody();

	w_2 getHeaders();

	Connection getConnection();

	int getStatusCode();
}
