package app.net;

import okhttp3.MediaType;
import app.network5.ParsedLink;

/**
 * Wraps a MediaType. "Url" and "raw text" here mean the media type and its subtype.
 */
public class RequestLineWrapper implements ParsedLink {
    public final MediaType request;

    public RequestLineWrapper(MediaType request) {
        this.request = request;
    }


    @Override
    public MediaType getUrl() {
        return this.request;
    }

    @Override
    public String getRawText() {
        // Returns only the subtype, for example "json" for "application/json".
        return this.request.subtype();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any ParsedLink whose media type is equal.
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
