/*
 * Wraps one raw-typed Retrofit Response in a final field.
 */
package app.model2;

import retrofit2.Response;

public class ResponseHolder {

    public final Response response;

    public ResponseHolder(Response response) {
        this.response = response;
    }
}
