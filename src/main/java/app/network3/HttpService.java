/*
 * Builds JSON HTTP requests against a base URL made from a community URL, and reports whether the
 * device has a connected network. Builder composes the base URL and carries the language settings,
 * and the constructor copies them. It also sets localized when the requested language differs from
 * the fallback. RetryCallback relays a request's promise into its own Deferred. On a 400
 * invalid-query error it clears the service-wide localized flag, rebuilds the request with the
 * fallback language, submits it through client and pipes the new promise into the same Deferred.
 */
package app.network3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.async.Deferred;
import app.async.Promise;
import app.helpcenter.ErrorResponse2;
import app.net.HttpUrlWrapper;
import app.net.RequestWrapper;
import app.network4.NetworkStatus;
import app.network5.ArticleDetailsCall;
import app.network5.Endpoint;
import app.network5.HttpException;
import app.network5.RequestBuilder;
import app.network5.SessionProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import okhttp3.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import convert.ResultConverter;

public class HttpService implements NetworkStatus {
    public static final Logger LOG = new Logger(HttpService.class.getSimpleName(), null);
    public final HttpUrl baseUrl;
    public final Context context;
    public final Gson gson;
    public final ResultConverter client;
    public final String acceptLanguage;
    public final String defaultLanguage;
    public final SessionProvider sessionProvider;
    public boolean localized;

    public HttpService(Builder builder) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The quotes make Z a literal character, so dates are read and written with no zone offset
        // parsed from the text.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        this.gson = gsonBuilder.create();

        LOG.logFormatted(1, "Initializing HttpService with community URL {}", new Object[]{builder.baseUrl});
        this.baseUrl = builder.baseUrl;
        this.context = builder.context;
        this.client = builder.client;
        this.acceptLanguage = builder.language;
        this.defaultLanguage = builder.fallbackLanguage;
        // For example, language "de" with fallback "en" gives true; equal languages give false, so
        // both header choices in buildRequest are the same.
        this.localized = !acceptLanguage.equals(defaultLanguage);
        this.sessionProvider = builder.sessionProvider;
    }

    public static class Builder {
        public final Context context;
        public final String language;
        public final String fallbackLanguage;
        public Endpoint interceptor;
        public ResultConverter client;
        public SessionProvider sessionProvider;
        public HttpUrl baseUrl;

        public Builder(Context context, String community, String language, String fallbackLanguage, SessionProvider sessionProvider) {
            this.context = context;
            // The path segments are appended in order after the community URL's own path:
            // services/data, then the version segment, then support.
            HttpUrlWrapper.Builder wrapperBuilder = (HttpUrlWrapper.Builder) new HttpUrlWrapper.Builder().parse(community);
            wrapperBuilder.build.addPathSegments("services/data");
            wrapperBuilder.build.addPathSegment("v44.0");
            wrapperBuilder.build.addPathSegment("support");
            this.baseUrl = ((HttpUrlWrapper) wrapperBuilder.build()).url;

            this.language = language;
            this.fallbackLanguage = fallbackLanguage;
            this.sessionProvider = sessionProvider;
        }
    }

    public RequestBuilder buildRequest(HttpUrl request) {
        // Once localized is cleared, every later request sends the default (fallback) language
        // instead of the localized one.
        String acceptLanguage = localized ? this.acceptLanguage : this.defaultLanguage;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        // The language is chosen on each call, so requests built after localized is cleared carry
        // the fallback value.
        headers.put("Accept-Language", acceptLanguage);
        return buildRequestWithHeaders(request, headers);
    }

    /**
     * Each map entry becomes a header via addHeader. The returned object is the
     * RequestWrapper.Builder itself, which is why RetryCallback can cast it back.
     */
    public final RequestBuilder buildRequestWithHeaders(HttpUrl request, Map<String, String> headers) {
        RequestWrapper.Builder requestBuilder = new RequestWrapper.Builder();
        requestBuilder.builder.url(request);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            requestBuilder.builder.addHeader(key, value);
        }
        return requestBuilder;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network the result is false.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public class RetryCallback<T> implements Promise.ValueListener<T>, Promise.ErrorListener, Promise.CompleteListener {
        /**
         * The Deferred that callers observe; it is fed by this callback's own listener methods or,
         * after a retry, by the retried request's promise.
         */
        public final Deferred<T> result = new Deferred<>();
        public final HttpUrl request;
        public final Class<T> responseType;

        public RetryCallback(HttpUrl request, Class<T> responseType) {
            this.request = request;
            this.responseType = responseType;
        }

        @Override
        public void onValue(Promise<?> sender, T value) {
            result.setValue(value);
        }

        @Override
        public void onError(Promise<?> sender, Throwable error) {
            // Errors other than HttpException go straight to setError below.
            boolean retry = error instanceof HttpException;
            if (retry) {
                HttpException httpException = (HttpException) error;
                int statusCode = httpException.statusCode;
                String body = httpException.body;
                retry = false;
                // A 400 whose body reports an invalid query is retried once without the localized language
                if (statusCode == 400 && body != null) {
                    try {
                        // The body must be a JSON array of error entries; malformed JSON raises
                        // JsonSyntaxException, which is ignored here, so the original error is
                        // forwarded.
                        ErrorResponse2[] errors = gson.fromJson(body, ErrorResponse2[].class);
                        if (errors != null) {
                            for (ErrorResponse2 errorResponse : errors) {
                                if (errorResponse.isInvalidQuery()) {
                                    retry = true;
                                    break;
                                }
                            }
                        }
                    } catch (JsonSyntaxException ignored) {
                    }
                }
                if (retry) {
                    // This writes the enclosing service's field, so this rebuild and every later
                    // request from the service use the default language.
                    localized = false;
                    Promise getArticleListResponsePromise;
                    RequestWrapper.Builder builder = (RequestWrapper.Builder) buildRequest(request);
                    getArticleListResponsePromise = client.submit(ArticleDetailsCall.create(sessionProvider, new RequestWrapper(builder), responseType, gson));
                    ((Deferred) getArticleListResponsePromise).subscribe(result);
                    return;
                }
            }
            result.setError(error);
        }

        @Override
        public void onComplete(Promise<?> sender) {
            result.complete();
        }
    }
}
