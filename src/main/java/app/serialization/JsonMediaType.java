package app.serialization;

import okhttp3.MediaType;

/**
 * Constants for common media types.
 */
public final class JsonMediaType {
    /**
     * The JSON media type, parsed once at class load.
     */
    public static final MediaType VALUE = MediaType.parse("application/json; charset=utf-8");
}
