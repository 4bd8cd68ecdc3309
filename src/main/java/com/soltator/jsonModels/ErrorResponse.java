package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.Error;

public class ErrorResponse {
    public Error error;

    public Error getError() {
        return error;
    }
}
