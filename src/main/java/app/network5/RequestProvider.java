/*
 * Supplies an OkHttp URL through getRequest.
 */
package app.network5;

import okhttp3.HttpUrl;

public interface RequestProvider
{
	HttpUrl getRequest();
}
