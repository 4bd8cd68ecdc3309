/*
 * Sends JSON requests over HTTPS to a fixed host, with the API key in a request header.
 * sendRequest builds the connection and lets CertPinVerifier connect and record pin results in the
 * payload. It then writes the payload and turns a 200 response into an ApiResponse with parsed
 * JSON and the ETag header, or a 204 into one with a null body. Any other status, and any I/O,
 * trust or JSON error, yields null.
 */
package com.torrator.android.dyscan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import support.JsonPayload;

public final class FraudApiClient {

    /**
     * Reads the whole stream as UTF-8 lines, ending each with a newline. On an IOException it
     * returns an empty string, which the JSONObject constructor in sendRequest rejects, so the
     * request ends as null.
     */
    public static String readStream(final InputStream is) {
        try {
            final StringBuilder sb = new StringBuilder();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final class ApiResponse {

        /**
         * Null when the server answered 204 No Content.
         */
        public JSONObject body;
        public String etag;

        public ApiResponse(final JSONObject json, String etag) {
            this.body = json;
            this.etag = etag;
        }
    }

    public String apiKey;

    public FraudApiClient(final String key) {
        apiKey = key;
    }

    public final ApiResponse sendRequest(final String endpoint, final String httpMethod, JsonPayload payload, String etag) {
        try {
            final HttpsURLConnection urlConnection = (HttpsURLConnection) new URL("https://api-host.example" + endpoint).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod(httpMethod);
            urlConnection.setRequestProperty("X-API-KEY", apiKey);
            // The caller's etag goes out as an ETag request header, and the ETag header of a 200
            // or 204 response comes back in ApiResponse.
            if (etag != null) {
                urlConnection.setRequestProperty("ETag", etag);
            }
            if (payload != null) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                // Connect and record the certificate pin results in the payload
                new CertPinVerifier().verifyConnection(urlConnection, payload);
                // The output stream is taken only after verifyConnection has connected, and the
                // body is encoded with the platform default charset by getBytes().
                OutputStream os = urlConnection.getOutputStream();
                os.write(payload.toString().getBytes());
                os.close();
            } else {
                new CertPinVerifier().verifyConnection(urlConnection, null);
            }

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return new ApiResponse(
                    new JSONObject(readStream(urlConnection.getInputStream())),
                    urlConnection.getHeaderField("ETag")
                );
            } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT){
                return new ApiResponse(null, urlConnection.getHeaderField("ETag"));
            }
        } catch (IOException | CertPinVerifier.TrustException | JSONException e) {
            return null;
        }
        // Reached for every status code other than 200 and 204.
        return null;
    }
}
