package app.model2;

import k10.x_2;

/**
 * Wraps a single response object.
 */
public class ApiResponseHolder {

    public final x_2 response;

    public ApiResponseHolder(x_2 response) {
        this.response = response;
    }
}
