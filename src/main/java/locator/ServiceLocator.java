package locator;

import android.content.Context;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.EntryPointAccessors;

/**
 * Finds the app's services through the application's component: get(context, ConfigProvider.class)
 * returns the component as the entry point asked for.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T get(Object context, Class<T> type) {
        if (context instanceof Context) {
            return EntryPointAccessors.fromApplication((Context) context, type);
        }
        return EntryPoints.get(context, type);
    }

    public static <T> T getService(Object context, Class<T> type) {
        return get(context, type);
    }
}
