// Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the value at one
// path, turned into the asked type through Gson as Firebase maps it onto classes.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        Type type = ((ParameterizedType) typeIndicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + path.substring(path.lastIndexOf('/') + 1) + ", value = " + value + " }";
    }
}
