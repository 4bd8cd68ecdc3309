package com.soltator;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.TypedArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.soltator.activities.LaunchActivity;
import com.soltator.activities.MainActivity;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import app.feed.CartManager;
import app.injection.ApiConfig;
import app.login.EmailAuth;
import app.network2.SessionManager;
import app.network2.SessionProcess;
import locale.LocaleProvider;
import okhttp3.OkHttpClient;
import soltator.database.DatabaseHelper;
import standin.ApiStandIn;

/**
 * The app's process as a phone starts it, for tests: Robolectric has created the manifest's
 * application (MyApplication); {@link #start()} creates the manifest's providers (the startup
 * initializers), which Robolectric does not. Robolectric keeps one class loader for many tests,
 * so what the app keeps once per process in statics is cleared as a new process would start:
 * a test class that starts the app calls {@link #end()} after each test.
 */
public final class AppProcess {

    /**
     * How long a test waits for one thing the app or the stand-in does, at most: a slow two-core
     * machine busy with other builds takes many times as long as a fast idle one.
     */
    public static final int WAIT_SECONDS = 60;

    /** The API stand-in the app calls, from {@link #startWithServer()} until {@link #end()}. */
    public static ApiStandIn server;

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

    /**
     * {@link #start()} with the app's base URL pointed at a new API stand-in ({@link #server}): the
     * client MyApplication built for the address of its time is dropped.
     */
    public static Context startWithServer() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        SessionProcess.end();
        return start();
    }

    /** The launcher's splash screen, then the main screen it starts for a signed-in user. */
    public static MainActivity launchMain(Context context) throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * A new account on the stand-in (password "secret"), signed in by the app's e-mail sign-in
     * (EmailAuth.loginEmail: the token, the user's profile, roles and session).
     */
    public static UserBackend signUp(String email) throws Exception {
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        api.createNewUser(new CreateNewUserBody(email, "secret", "Ann", "Lee", null, null, "us", "en", false)).execute();
        EmailAuth.loginEmail(email, "secret", false);
        UserBackend user = api.getUser(null).execute().body();
        if (user == null || !email.equals(user.email)) {
            throw new IllegalStateException("The stand-in refused the sign-in of " + email);
        }
        return user;
    }

    /**
     * Runs the main looper until the app's background work is done ({@link #WAIT_SECONDS} at most);
     * fails if it is not.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + WAIT_SECONDS * 1000L;
        while (!done.call()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("Not done within " + WAIT_SECONDS + " seconds");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** A client for a test's own calls to the stand-in, which waits for an answer as long as {@link #await} does. */
    public static OkHttpClient http() {
        return new OkHttpClient.Builder().readTimeout(WAIT_SECONDS, TimeUnit.SECONDS).build();
    }

    /** The process ends: what a new one starts without, the app's once-per-process statics. */
    public static void end() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        LocaleProvider.instance = null;
        Analytics.instance = null;
        LaunchActivity.firstLaunch.set(true);
        SessionProcess.end();
        CartManager.carts = new ArrayList<>();
        CartManager.messagesByCartId = new HashMap<>();
        DatabaseHelper.upgrading = false;
        clear(EventBus.class, "defaultInstance");
        clearLibraries();
    }

    /**
     * The screen an intent of the one showing starts, over it as Android puts it: the one beneath
     * is paused, and stopped unless the new screen's window is translucent (a bottom sheet's host).
     */
    public static <T extends Activity> T open(Activity below, Class<T> type, Intent intent) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        Lifecycle lifecycle = ((LifecycleOwner) below).getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            instrumentation.callActivityOnPause(below);
        }
        T above = Robolectric.buildActivity(type, intent).setup().get();
        TypedArray window = above.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        if (!window.getBoolean(0, false) && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            instrumentation.callActivityOnStop(below);
        }
        window.recycle();
        return above;
    }

    /** The libraries' singletons that the startup initializers set once per process, and WorkManager's constraint trackers. */
    private static void clearLibraries() throws Exception {
        clear(AppInitializer.class, "sInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(Picasso.class, "singleton");
        Trackers.setInstance(null);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
