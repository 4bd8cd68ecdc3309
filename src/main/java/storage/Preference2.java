/*
 * Stores one value under a fixed key as the string its Converter produces. Only saving exists
 * here. The store must be a PreferencesStore, or save throws ClassCastException.
 */
package storage;

import android.annotation.SuppressLint;

public class Preference2<T> {

    public final Store store;
    public final Converter<T> converter;
    public final String key;

    public Preference2(Store store, Converter<T> converter, String key) {
        this.store = store;
        this.converter = converter;
        this.key = key;
    }

    @SuppressLint("CommitPrefEdits")
    public void save(T value) {
        PreferencesStore preferencesStore = (PreferencesStore) store;
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferencesStore.preferences.edit()
                .putString(key, converter.serialize(value))
                .apply();
    }
}
