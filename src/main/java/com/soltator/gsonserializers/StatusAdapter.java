/*
 * Converts Status values to and from JSON strings. Reading maps the string with Status.mapFrom,
 * and writing emits the value's toString.
 */
package com.soltator.gsonserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.soltator.jsonModels.Status;

import java.lang.reflect.Type;

/**
 * A serializer that handles the serialization of {@link Status} values; unmapped values become {@link Status#Unknown}
 */
public class StatusAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public Object deserialize( JsonElement json, Type type, JsonDeserializationContext context ) throws JsonParseException {
        String status = json.getAsString();
        Status ds = Status.mapFrom( status );
        // When mapFrom yields null, Status.Unknown is returned instead, so this method does not
        // hand back null.
        if ( ds == null ) {
            ds = Status.Unknown;
        }
        return ds;
    }

    @Override
    public JsonElement serialize( Object src, Type type, JsonSerializationContext context ) {
        Status ds = ( Status ) src;
        return new JsonPrimitive( ds.toString() );
    }
}
