package com.soltator.restmanager.jsonModels;

/**
 * An error the API sends back: its code and message (ErrorResponse.error).
 */
public class Error {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
