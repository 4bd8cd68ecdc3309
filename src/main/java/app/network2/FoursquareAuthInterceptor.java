package app.network2;

import com.soltator.CoreApplication;
import com.soltator.retrofit.FourSquareAdapter;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds client credentials as query parameters and the app locale's language as Accept-Language to
 * every request. The constructor argument is not used.
 */
public class FoursquareAuthInterceptor implements Interceptor
{
    public FoursquareAuthInterceptor(FourSquareAdapter FourSquareAdapter) {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl.Builder builder = request.url().newBuilder();
        Headers.Builder headers = request.headers().newBuilder();
        builder.addQueryParameter("client_id", "YOUR_FOURSQUARE_CLIENT_ID");
        builder.addQueryParameter("client_secret", "YOUR_FOURSQUARE_CLIENT_SECRET");

        // Headers.Builder.add adds a value rather than replacing one, so a caller's Accept-Language
        // is kept next to this one.
        headers.add("Accept-Language", CoreApplication.locale.getLanguage());

        HttpUrl newUrl = builder.build();
        Headers newHeaders = headers.build();
        // The rebuilt request keeps the method, body and tags of the original.
        request = request.newBuilder().url(newUrl).headers(newHeaders).build();

        return chain.proceed(request);
    }
}
