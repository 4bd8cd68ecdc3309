/*
 * Contract for REST calls: build the URL and the request for a given pod, and serialize the
 * endpoint to JSON.
 */
package app.sybero;

import com.google.gson.Gson;

import app.network5.Connection;
import okhttp3.MediaType;

public interface RestEndpoint {

    MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    Connection buildRequest(String pod, Gson deserializer, int requestId);

    String buildUrl(String pod);

    String toJson(Gson deserializer);
}
