/*
 * Parses a URL string with OkHttp and wraps it as a ParsedLink, returning null when HttpUrl.parse
 * rejects the string.
 */
package app.network5;

import app.net.RequestLineWrapper;

import okhttp3.HttpUrl;

public class LinkFactory
{
	public static ParsedLink create(String url)
	{
		HttpUrl parsedUrl = HttpUrl.parse(url);
		return parsedUrl == null ? null : (new RequestLineWrapper(parsedUrl));
	}
}
