/*
 * Holds an OkHttp Request as a Connection. Its Builder wraps a Request.Builder, which the second
 * constructor builds at once. getUrl returns the request's URL as a new HttpUrlWrapper on each
 * call.
 */
package app.net;

import okhttp3.HttpUrl;
import okhttp3.Request;
import app.network5.Connection;
import app.network5.RequestBuilder;
import app.network5.RequestProvider;

public class RequestWrapper implements Connection {
    public static class Builder implements RequestBuilder {
        public final Request.Builder builder;

        public Builder() {
            this.builder = new Request.Builder();
        }

        /**
         * Sets the GET method and returns this so that calls can be chained.
         */
        public RequestBuilder useGet() {
            this.builder.get();
            return this;
        }
    }

    public Request request;

    public RequestWrapper(Request request) {
        this.request = request;
    }

    public RequestWrapper(Builder builder) {
        // OkHttp's build throws IllegalStateException if no URL was set on the builder.
        this.request = builder.builder.build();
    }

    @Override
    public RequestProvider getUrl() {
        HttpUrl url = this.request.url();
        return new HttpUrlWrapper(url);
    }

    @Override
    public String toString() {
        return this.request.toString();
    }
}
