package app.network2;

import com.soltator.CoreApplication;
import com.soltator.retrofit.FourSquareAdapter;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import vt.c0;
import vt.v_2;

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

        HttpUrl.Builder builder = request.url.newBuilder();
        String method = request.method;
        RequestBody body = request.body;
        Map tags;
        // Tags are copied into a mutable map, then frozen again when the new Request is built; an
        // empty map becomes the shared v_2.a.
        if (request.tags.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = c0.Y0(request.tags);
        }
        Headers.Builder headers = request.headers.newBuilder();
        builder.d("client_id", "YOUR_FOURSQUARE_CLIENT_ID");
        builder.d("client_secret", "YOUR_FOURSQUARE_CLIENT_SECRET");

        // Headers.Builder.a adds a value rather than replacing one, so a caller's Accept-Language
        // is kept next to this one.
        headers.a("Accept-Language", CoreApplication.locale.getLanguage());

        HttpUrl newUrl = builder.build();
        Headers newHeaders = headers.build();
        Map immutableTags;
        if (tags.isEmpty()) {
            immutableTags = v_2.a;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        request = new Request(newUrl, method, newHeaders, body, immutableTags);

        return chain.proceed(request);
    }
}
