package com.soltator.jsonModels;

public class ErrorResponse {
    public Error error;

    public Error getError() {
        return error;
    }
    public static class Error {
        public String code;
        public String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
