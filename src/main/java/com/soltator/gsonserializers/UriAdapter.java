/*
 * Reads Uri values from JSON strings after passing them through ImageUrlHelper.normalizeUrl, and
 * writes them back with Uri.toString.
 */
package com.soltator.gsonserializers;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.feed.ImageUrlHelper;

import java.lang.reflect.Type;

/**
 * A serializer that handles the serialization of {@link Uri} values
 */
public class UriAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public Object deserialize( JsonElement json, Type type, JsonDeserializationContext context ) throws JsonParseException {
        String status = json.getAsString();
        // Normalizing happens before Uri.parse, so the string written back is built from the
        // normalized value, not the raw string from the JSON.
        status = ImageUrlHelper.normalizeUrl( status );
        Uri uri = Uri.parse( status );
        return uri;
    }

    @Override
    public JsonElement serialize( Object src, Type type, JsonSerializationContext context ) {
        Uri uri = ( Uri ) src;
        return new JsonPrimitive( uri.toString() );
    }
}
