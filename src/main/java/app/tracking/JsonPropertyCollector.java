/*
 * Copies each pair into the wrapped JSONObject, replacing equal keys; trackEvent merges super
 * properties with it. A failing put, such as a null key, is logged and skipped.
 */
package app.tracking;

import android.util.Log;

import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPropertyCollector implements BiConsumer<String, String> {

    public final JSONObject json;

    public JsonPropertyCollector(JSONObject json) {
        this.json = json;
    }

    @Override public final void accept(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.e("b", "JSONException", e);
        }
    }
}
