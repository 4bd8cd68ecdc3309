/*
 * Holds one Retrofit Response of any body type, raw-typed and final.
 */
package app.model2;

import retrofit2.Response;

public class ApiResponseHolder {

    public final Response response;

    public ApiResponseHolder(Response response) {
        this.response = response;
    }
}
