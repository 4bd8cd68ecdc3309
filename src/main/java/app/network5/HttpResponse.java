/*
 * Closeable HTTP response that exposes its wrapped body, its OkHttp headers, its connection and
 * its status code.
 */
package app.network5;

import app.net.ResponseBodyWrapper;

import java.io.Closeable;

import okhttp3.Headers;

public interface HttpResponse extends Closeable
{
	ResponseBodyWrapper getBody();

	Headers getHeaders();

	Connection getConnection();

	int getStatusCode();
}
