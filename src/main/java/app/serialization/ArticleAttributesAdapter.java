package app.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.model.ArticleAttributes;

public class ArticleAttributesAdapter extends TypeAdapter {

    public Gson gson;

    public ArticleAttributesAdapter() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        gson = builder.create();
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        ArticleAttributes summary = (ArticleAttributes) value;
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // The input must be a JSON object, because getAsJsonObject throws on arrays and
        // primitives.
        JsonElement element = gson.fromJson(reader, JsonElement.class);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        ArticleAttributes summary = gson.fromJson(object, ArticleAttributes.class);

        // Every key except "attributes" is kept as a string value
        HashMap<String, String> attributes = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> child : object.entrySet()) {
            String name = child.getKey();
            if (!"attributes".equals(name)) {
                // Every other top-level value must be a primitive. A nested object or array makes
                // getAsString throw; a JSON null is stored as a null value.
                attributes.put(name, child.getValue().isJsonNull() ? null : child.getValue().getAsString());
            }
        }

        // This overwrites any "attributes" value the model binding produced, so the nested
        // "attributes" key never reaches the map.
        summary.attributes = attributes;
        return summary;
    }
}
