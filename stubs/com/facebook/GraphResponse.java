package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse (the SDK is not served here).
 */
public class GraphResponse {
    private final FacebookException error;

    public GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
