package app.serialization;

import app.http.HttpUrl;

/**
 * Constants for common media types.
 */
public final class JsonMediaType {
    /**
     * Despite the type, this holds a media type string, parsed once at class load.
     */
    public static final HttpUrl JSON = HttpUrl.parse("application/json; charset=utf-8");
}
