package app.network5;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The HTTP client a service sends its requests through (an OkHttpClient has this shape).
 */
public interface SessionProvider
{
	Call newCall(Request request);
}
