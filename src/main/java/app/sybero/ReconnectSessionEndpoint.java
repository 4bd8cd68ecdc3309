/*
 * Describes a GET request that reconnects a chat session, carrying the session key in a header and
 * the resume offset in the URL query.
 */
package app.sybero;

import com.google.gson.Gson;

import java.util.Objects;

import app.network5.Connection;
import app.net.RequestWrapper;

public class ReconnectSessionEndpoint implements RestEndpoint {

    // Object state information
    public final transient long offset;

    public final transient String sessionKey;

    public ReconnectSessionEndpoint(String sessionKey, long offset) {
        this.sessionKey = sessionKey;
        this.offset = offset;
    }

    @Override
    public String buildUrl(String pod) {
        // A null pod fails at once with a NullPointerException instead of putting the text null
        // into the host part.
        Objects.requireNonNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/%s?ReconnectSession.offset=%s",
            pod, "System/ReconnectSession", offset);
    }

    @Override
    public Connection buildRequest(String pod, Gson deserializer, int requestId) {
        RequestWrapper.Builder builder = new RequestWrapper.Builder();
        builder.builder.url(buildUrl(pod));
        builder.builder.addHeader("Accept", "application/json; charset=utf-8");
        builder.builder.addHeader("x-rendavan-api-version", "43");
        builder.builder.addHeader("x-rendavan-session-key", sessionKey);
        builder.builder.addHeader("x-rendavan-affinity", "null");
        builder.useGet();
        return new RequestWrapper(builder);
    }

    @Override
    public String toJson(Gson deserializer) {
        // Both fields are transient, and Gson excludes transient fields under its default
        // settings, so with such an instance neither field appears in the output.
        return deserializer.toJson(this);
    }
}
