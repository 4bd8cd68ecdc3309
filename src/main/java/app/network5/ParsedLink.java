/*
 * Exposes a parsed OkHttp URL together with a raw text string.
 */
package app.network5;

import okhttp3.HttpUrl;

public interface ParsedLink
{
	HttpUrl getUrl();

	String getRawText();
}
