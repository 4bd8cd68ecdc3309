package app.net;

import okhttp3.HttpUrl;
import http.ProviderBuilder;
import app.network5.RequestProvider;

/**
 * Adapts okhttp's HttpUrl to RequestProvider; equality and hashing follow the wrapped URL.
 */
public class HttpUrlWrapper implements RequestProvider {
    public static class Builder implements ProviderBuilder {
        public HttpUrl.Builder build;

        public Builder() {
            this.build = new HttpUrl.Builder();
        }

        public Builder(HttpUrl.Builder build) {
            this.build = build;
        }

        @Override
        public RequestProvider build() {
            return new HttpUrlWrapper(build.build());
        }

        @Override
        public ProviderBuilder parse(String url) {
            // HttpUrl.parse returns null for malformed input, so the calls below would then throw
            // a NullPointerException.
            HttpUrl request = HttpUrl.parse(url);
            // Builds a fresh builder from the parsed parts and leaves this builder's state
            // untouched.
            Builder parses = new Builder();

            HttpUrl.Builder builder = parses.build;
            String scheme = request.scheme();
            // Copies each URL part separately so that the encoded user, password, path, query and
            // fragment keep their encoding.
            builder.scheme(scheme);

            String encodedUsername = request.encodedUsername();
            parses.build.encodedUsername(encodedUsername);
            String encodedPassword = request.encodedPassword();
            parses.build.encodedPassword(encodedPassword);

            String host = request.host();
            parses.build.host(host);
            int port = request.port();
            // request.port() gives the scheme default when none is explicit, so the rebuilt URL
            // always carries a port.
            parses.build.port(port);
            for (String string : request.encodedPathSegments()) {
                parses.build.addEncodedPathSegment(string);
            }
            String encodedQuery = request.encodedQuery();
            parses.build.encodedQuery(encodedQuery);
            String encodedFragment = request.encodedFragment();
            parses.build.encodedFragment(encodedFragment);
            return parses;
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
        // Any RequestProvider with an equal URL counts as equal, so equality does not depend on
        // the class.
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
