/*
 * OkHttp interceptor that adds an Authorization header, built by NetworkUtils from the Endpoint,
 * to each outgoing request before passing it down the chain.
 */
package app.network.auth;

import app.network5.Endpoint;
import settings.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    public final Endpoint tokenProvider;

    public AuthHeaderInterceptor(Endpoint tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The header value is computed anew for each request, and addHeader appends rather than
        // replaces any existing Authorization header.
        final Request request = chain.request().newBuilder().addHeader("Authorization", NetworkUtils.authorizationHeader(tokenProvider)).build();
        return chain.proceed(request);
    }
}
