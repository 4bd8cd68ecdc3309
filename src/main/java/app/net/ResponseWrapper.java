/*
 * Adapts an OkHttp Response to HttpResponse. Status and headers come straight from the response,
 * the body and the originating request come back in wrappers, and close closes the response.
 */
package app.net;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.network5.Connection;
import app.network5.HttpResponse;

public class ResponseWrapper implements HttpResponse {
    public final Response response;

    public ResponseWrapper(Response response) {
        this.response = response;
    }

    @Override
    public ResponseBodyWrapper getBody() {
        // Each call makes a new wrapper over the same body, which can still be read only once.
        ResponseBody body = this.response.body();
        return new ResponseBodyWrapper(body);
    }

    @Override
    public int getStatusCode() {
        return this.response.code();
    }

    @Override
    public Headers getHeaders() {
        return this.response.headers();
    }

    @Override
    public void close() {
        this.response.close();
    }

    @Override
    public Connection getConnection() {
        Request request = this.response.request();
        // This is the request OkHttp records on the response, which after a redirect is not the
        // one first sent.
        return new RequestWrapper(request);
    }

    @Override
    public String toString() {
        return this.response.toString();
    }
}
