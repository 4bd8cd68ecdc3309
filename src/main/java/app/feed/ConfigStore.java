/*
 * Keeps a string-to-string override map as one JSON string under the "tweaks override" preference,
 * decoded with Gson on every read.
 */
package app.feed;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ConfigStore {

    public static final java.lang.reflect.Type MAP_TYPE =
            new TypeToken<HashMap<String, String>>() {}.getType();
    public final SharedPreferences prefs;
    public final Gson gson = new GsonBuilder().create();

    public ConfigStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getTweak(String key) {
        return loadTweaks().get(key);
    }

    public Map<String, String> loadTweaks() {
        String json = prefs.getString("tweaks override", null);
        // With nothing saved, a new empty map is returned, so getTweak gives null for any key.
        if (json == null) return new HashMap<>();
        return gson.fromJson(json, MAP_TYPE);
    }

    public void saveTweaks(Map<String, String> tweaks) {
        // The whole map replaces the stored JSON; apply() writes to disk asynchronously.
        prefs.edit().putString("tweaks override", gson.toJson(tweaks)).apply();
    }
}
