package com.soltator.jsonModels.address;

import java.util.List;

/**
 * The error body of a failed address validation: error.errors lists the field errors.
 */
public class ValidateFieldErrorResponse {
    public Error error;

    public static class Error {
        public List<FieldError> errors;
    }
}
