/*
 * Bundles the Android context with a private SharedPreferences file and a DefaultStorage backend,
 * all created in the constructor so callers share one configuration object.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.content.SharedPreferences;

import support.DefaultStorage;
import support.StorageBackend;

// Holds the SDK's preferences and storage backend
public final class AppConfig {

    public SharedPreferences prefs;
    public StorageBackend storage;
    public Context context;

    public AppConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.torrator.android.dyscan.config", Context.MODE_PRIVATE);
        storage = new DefaultStorage();
    }
}
