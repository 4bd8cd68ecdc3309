package com.soltator.databasemanager.vivinomodels;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stores a nested object (a cart's coupon and shipping options, a cart item's price) in one text
 * column as JSON. A value that can't be written or read back is stored or read as null.
 */
public class JsonColumns {
    static final Gson gson = new Gson();

    public static String toJson(Object value) {
        try {
            return gson.toJson(value);
        } catch (RuntimeException e) {
            Log.w("JsonColumns", "Can't store " + value.getClass().getSimpleName(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w("JsonColumns", "Can't read " + type, e);
            return null;
        }
    }
}
