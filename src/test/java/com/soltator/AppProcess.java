package com.soltator;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.activities.LaunchActivity;
import com.soltator.activities.MainActivity;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import app.feed.AppConfigManager;
import app.feed.CartManager;
import app.injection.ApiConfig;
import app.injection.ConfigProvider;
import app.login.EmailAuth;
import app.network2.SessionManager;
import app.network2.SessionProcess;
import app.settings.listeners.SettingsSyncListener;
import locale.LocaleProvider;
import locator.ServiceLocator;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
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

    /** The screens a test opened ({@link #opened}, {@link #open}, {@link #launchMain}), closed by {@link #end()}. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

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
     * {@link #start()} with the app's base URL and search websocket pointed at a new API stand-in ({@link #server}): the
     * client MyApplication built for the address of its time is dropped.
     */
    public static Context startWithServer() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(ApiConfig.WEBSOCKET_URL_PROPERTY, server.webSocketUrl());
        SessionProcess.end();
        return start();
    }

    /** The launcher's splash screen, then the main screen it starts for a signed-in user. */
    public static MainActivity launchMain(Context context) throws Exception {
        Activity splash = opened(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        return opened(Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup());
    }

    /** The launcher's splash screen, then the screen it starts (OOTB, or MainActivity with a session). */
    public static Activity launch(Context context) throws Exception {
        Activity splash = opened(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        return opened(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    /** The screen an intent names, built and kept to be closed when the process ends. */
    public static Activity opened(Intent intent) throws Exception {
        return opened(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
    }

    /**
     * The intent as the screen it starts gets it on a phone, whose startActivity writes it to a
     * Parcel and the app's process reads it back (Robolectric hands on the object itself). One that
     * can't be written throws, as startActivity throws on a phone.
     */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** A screen the test built, kept to be closed when the process ends. */
    public static <T extends Activity> T opened(ActivityController<T> screen) {
        screens.add(screen);
        return screen.get();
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

    /** The phone's location on, at that position, which its GPS reports. */
    public static void locate(double latitude, double longitude) {
        LocationManager locations = ApplicationProvider.getApplicationContext().getSystemService(LocationManager.class);
        Shadows.shadowOf(locations).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10f);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(locations).simulateLocation(here);
    }

    /** Where the view's window shows it. */
    public static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A user's finger on the middle of the view where its window shows it: a touch, not performClick. */
    public static void tap(View view) {
        Rect at = bounds(view);
        float x = at.exactCenterX();
        float y = at.exactCenterY();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A client for a test's own calls to the stand-in, which waits for an answer as long as {@link #await} does. */
    public static OkHttpClient http() {
        return new OkHttpClient.Builder().readTimeout(WAIT_SECONDS, TimeUnit.SECONDS).build();
    }

    /** The client of other phones' calls to the stand-in. */
    private static final OkHttpClient otherPhones = http();

    /** The access token of a user who signs in to the stand-in on another phone (password "secret"). */
    public static String token(String email) throws Exception {
        Request request = new Request.Builder().url(System.getProperty(ApiConfig.BASE_URL_PROPERTY) + "/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", email).add("password", "secret").build()).build();
        try (okhttp3.Response response = otherPhones.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("access_token").getAsString();
        }
    }

    /** A call of another phone's user to the stand-in (form parameters in the query); the reply's JSON. */
    public static String call(String token, String method, String pathAndQuery) throws Exception {
        Request.Builder request = new Request.Builder().url(System.getProperty(ApiConfig.BASE_URL_PROPERTY) + "/" + pathAndQuery);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        request.method(method, method.equals("GET") ? null : RequestBody.create(null, new byte[0]));
        try (okhttp3.Response response = otherPhones.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** The stand-in's data file, to be changed for one test and handed to {@link #serveCatalogue}. */
    public static JsonObject catalogue() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The stand-in started after this reads the given data file, in a folder of its own with the picture its vintages
     * name beside it, until the test clears the setting "standin.catalogue".
     */
    public static void serveCatalogue(JsonObject catalogue) throws Exception {
        Path folder = Files.createTempDirectory("catalogue");
        Path file = folder.resolve("catalogue.json");
        Files.copy(Paths.get("stubs/standin/bottle.png"), folder.resolve("bottle.png"));
        folder.toFile().deleteOnExit();
        folder.resolve("bottle.png").toFile().deleteOnExit();
        file.toFile().deleteOnExit();
        Files.write(file, catalogue.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.catalogue", file.toString());
    }

    /** That user rates a wine (the catalogue's wine 5, 2015): a vintage, the wine in their list, the review; its id. */
    public static long rate(String token, float rating, String note) throws Exception {
        JsonObject vintage = JsonParser.parseString(call(token, "POST", "create_new_vintage?wine_id=5&vintage_year=2015")).getAsJsonObject();
        JsonObject wine = JsonParser.parseString(call(token, "POST", "add_wine?vintage_id=" + vintage.get("id").getAsLong())).getAsJsonObject();
        JsonObject review = JsonParser.parseString(call(token, "POST", "create_review?user_vintage_id=" + wine.get("id").getAsLong()
                + "&rating=" + rating + "&note=" + note)).getAsJsonObject();
        return review.get("id").getAsLong();
    }

    /**
     * The process ends: its screens close (paused, stopped, as far as they are not yet, and
     * destroyed), so none stays subscribed to the app's events or runs its work into the next test;
     * its job queue stops, with the jobs still waiting to run again; and what a new one starts
     * without, the app's once-per-process statics.
     */
    public static void end() throws Exception {
        for (ActivityController<? extends Activity> screen : screens) {
            Lifecycle.State state = ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                screen.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                screen.stop();
            }
            if (state != Lifecycle.State.DESTROYED) {
                screen.destroy();
            }
        }
        screens.clear();
        ServiceLocator.get(ApplicationProvider.getApplicationContext(), ConfigProvider.class).getConfig().stop();
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        System.clearProperty(ApiConfig.WEBSOCKET_URL_PROPERTY);
        LocaleProvider.instance = null;
        Analytics.instance = null;
        AppConfigManager.instance = null;
        LaunchActivity.firstLaunch.set(true);
        SessionProcess.end();
        CartManager.carts = new ArrayList<>();
        CartManager.messagesByCartId = new HashMap<>();
        DatabaseHelper.upgrading = false;
        SettingsSyncListener.isUpdating = false;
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
        T above = opened(Robolectric.buildActivity(type, intent).setup());
        if (!translucent(above) && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            instrumentation.callActivityOnStop(below);
        }
        return above;
    }

    /** Whether the screen's window is translucent (a bottom sheet's host): the screen beneath it stays started. */
    public static boolean translucent(Activity activity) {
        TypedArray window = activity.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        boolean translucent = window.getBoolean(0, false);
        window.recycle();
        return translucent;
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
