package config;

import android.content.Context;

/**
 * The app's namespace: its package name. DatabaseManager names its database after it.
 */
public class AppNamespace {
    public final String namespace;

    public AppNamespace(String namespace) {
        this.namespace = namespace;
    }

    public static class Builder {
        public Context context;

        public AppNamespace build() {
            return new AppNamespace(context.getPackageName());
        }
    }
}
