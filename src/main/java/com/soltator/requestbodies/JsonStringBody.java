package com.soltator.requestbodies;

import app.injection.ApiConfig;

/**
 * Serializes the object to JSON in toString.
 */
public abstract class JsonStringBody {
    @Override
    public String toString() {
        // Gson serializes the runtime subclass's fields, so toString yields that subclass as JSON.
        return ApiConfig.gson.toJson(this);
    }
}
