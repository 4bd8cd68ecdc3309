/*
 * Wraps an OkHttp HttpUrl as a RequestProvider and builds one from a URL string. Builder.parse
 * splits the string into scheme, credentials, host, port, path segments, query and fragment, and
 * copies each into a fresh HttpUrl.Builder. build then produces the wrapper. equals and hashCode
 * defer to the HttpUrl, so wrappers of equal URLs match.
 */
package app.net;

import okhttp3.HttpUrl;
import http.ProviderBuilder;
import app.network5.RequestProvider;

public class HttpUrlWrapper implements RequestProvider {
    public static class Builder implements ProviderBuilder {
        public HttpUrl.Builder build;

        public Builder() {
            this.build = new HttpUrl.Builder();
        }

        /**
         * Lets a caller supply a preconfigured HttpUrl.Builder, which build uses as it is.
         */
        public Builder(HttpUrl.Builder build) {
            this.build = build;
        }

        @Override
        public RequestProvider build() {
            return new HttpUrlWrapper(build.build());
        }

        @Override
        public ProviderBuilder parse(String url) {
            HttpUrl parsedUrl = HttpUrl.parse(url);
            Builder parsedBuilder = new Builder();

            String scheme = parsedUrl.scheme();
            parsedBuilder.build.scheme(scheme);

            // Encoded forms are copied so that percent-escapes pass through without being decoded
            // and encoded again.
            String encodedUsername = parsedUrl.encodedUsername();
            parsedBuilder.build.encodedUsername(encodedUsername);
            String encodedPassword = parsedUrl.encodedPassword();
            parsedBuilder.build.encodedPassword(encodedPassword);

            String host = parsedUrl.host();
            parsedBuilder.build.host(host);
            int port = parsedUrl.port();
            // parsedUrl.port() gives the scheme default when none is explicit, so the rebuilt URL
            // always carries a port.
            parsedBuilder.build.port(port);
            for (String segment : parsedUrl.encodedPathSegments()) {
                parsedBuilder.build.addEncodedPathSegment(segment);
            }
            String encodedQuery = parsedUrl.encodedQuery();
            parsedBuilder.build.encodedQuery(encodedQuery);
            String encodedFragment = parsedUrl.encodedFragment();
            parsedBuilder.build.encodedFragment(encodedFragment);
            return parsedBuilder;
        }
    }

    public HttpUrl url;

    public HttpUrlWrapper(HttpUrl url) {
        this.url = url;
    }

    @Override
    public HttpUrl getRequest() {
        return this.url;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches any RequestProvider, not only this class, whose getRequest equals this URL;
        // hashCode uses the same URL, so the two stay consistent.
        return obj instanceof RequestProvider
                && this.url.equals(((RequestProvider) obj).getRequest());
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return this.url.toString();
    }
}
