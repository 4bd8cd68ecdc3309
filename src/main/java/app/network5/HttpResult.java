/*
 * Pairs header value lists, keyed by header name, with a body of type T.
 */
package app.network5;

import java.util.List;
import java.util.Map;

public class HttpResult<T>
{
	public Map<String, List<String>> headers;
	public T body;

	public HttpResult(Map<String, List<String>> headers, int status, T body)
	{
		this.headers = headers;
		this.body = body;
	}
}
