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

import app.model.ArticleDetails;

/**
 * Reads one article-details JSON object into ArticleDetails and keeps its custom fields as a
 * separate string map.
 */
public class ArticleDetailsAdapter extends TypeAdapter {

    public Gson gson;

    public ArticleDetailsAdapter() {
        GsonBuilder builder = new GsonBuilder();
        // Dates must match this pattern or binding fails.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        gson = builder.create();
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        ArticleDetails details = (ArticleDetails) value;
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // The payload is parsed into a generic tree first so the same object can be bound to the
        // model and also scanned for raw keys.
        JsonElement element = gson.fromJson(reader, JsonElement.class);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        ArticleDetails details = gson.fromJson(object, ArticleDetails.class);

        // Custom fields are the keys ending in "__c"
        HashMap<String, String> customFields = new HashMap<String, String>();
        // Only top-level keys are scanned. Every matching value must be a JSON primitive or null,
        // because getAsString throws on objects and arrays; a JSON null is stored as a null value.
        for (Map.Entry<String, JsonElement> child : object.entrySet()) {
            String name = child.getKey();
            if (name.endsWith("__c")) {
                customFields.put(name, child.getValue().isJsonNull() ? null : child.getValue().getAsString());
            }
        }

        // This replaces whatever the bound model held in customFields with the map built above.
        details.customFields = customFields;
        return details;
    }
}
