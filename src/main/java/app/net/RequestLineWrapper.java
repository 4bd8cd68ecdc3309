package app.net;

import okhttp3.HttpUrl;
import app.network5.ParsedLink;

/**
 * Wraps a parsed HttpUrl; the raw text is the url as written.
 */
public class RequestLineWrapper implements ParsedLink {
    public final HttpUrl request;

    public RequestLineWrapper(HttpUrl request) {
        this.request = request;
    }


    @Override
    public HttpUrl getUrl() {
        return this.request;
    }

    @Override
    public String getRawText() {
        return this.request.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any ParsedLink whose url is equal.
        return obj instanceof ParsedLink
                && this.request.equals(((ParsedLink) obj).getUrl());
    }

    @Override
    public int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public String toString() {
        return this.request.toString();
    }
}
