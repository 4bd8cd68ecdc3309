package com.soltator;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.soltator.activities.LaunchActivity;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import app.network2.SessionProcess;
import locale.LocaleProvider;

/**
 * The app's process as a phone starts it, for tests: Robolectric has created the manifest's
 * application (MyApplication); {@link #start()} creates the manifest's providers (the startup
 * initializers), which Robolectric does not. Robolectric keeps one class loader for many tests,
 * so what the app keeps once per process in statics is cleared as a new process would start:
 * a test class that starts the app calls {@link #end()} after each test.
 */
public final class AppProcess {

    private AppProcess() {
    }

    /** MyApplication on a phone where a user signed in before: the saved session and user id 42. */
    public static class SignedInApplication extends MyApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("supervolley", MODE_PRIVATE).edit()
                    .putString("oauth_token", "token-1").putString("refresh_token", "refresh-1")
                    .putLong("token_expires", System.currentTimeMillis() + 3600_000L).commit();
            getSharedPreferences("wine_list", MODE_PRIVATE).edit()
                    .putLong("userId", 42L).putBoolean("start_main_activity", true).commit();
            super.onCreate();
        }
    }

    /** Creates the manifest's providers and returns the started application. */
    public static Context start() throws Exception {
        clearLibraries();
        Context context = ApplicationProvider.getApplicationContext();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                    .create(info);
        }
        return context;
    }

    /** The process ends: what a new one starts without, the app's once-per-process statics. */
    public static void end() throws Exception {
        LocaleProvider.instance = null;
        LaunchActivity.firstLaunch.set(true);
        SessionProcess.end();
        clear(EventBus.class, "defaultInstance");
        clearLibraries();
    }

    /** The libraries' singletons that the startup initializers set once per process. */
    private static void clearLibraries() throws Exception {
        clear(AppInitializer.class, "sInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(Picasso.class, "singleton");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
