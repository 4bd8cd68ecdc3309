package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import app.settings.listeners.SettingsSyncListener;

/**
 * Turns the user's synced settings (SettingsSyncListener.SYNCED_KEYS in the "wine_list"
 * preferences) into the JSON object the settings endpoint takes.
 */
public class SettingsSerializer {

    /**
     * Returns null when no user is signed in.
     */
    public static JsonElement toJson(Context context, long userId) {
        if (userId <= 0) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        JsonObject json = new JsonObject();
        for (String key : SettingsSyncListener.SYNCED_KEYS) {
            Object value = preferences.getAll().get(key);
            if (value == null) {
                json.add(key, JsonNull.INSTANCE);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else {
                json.addProperty(key, value.toString());
            }
        }
        return json;
    }
}
