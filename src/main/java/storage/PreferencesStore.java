/*
 * Store backed by SharedPreferences with the given name, opened in MODE_PRIVATE so only this app
 * can read it.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore implements Store {

    public final SharedPreferences preferences;

    public PreferencesStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
