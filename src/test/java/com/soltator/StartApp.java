package com.soltator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

import app.injection.ApiConfig;
import standin.ApiStandIn;

/**
 * The start command (README): starts the app under Robolectric as a phone does, MyApplication from
 * the manifest, then the launcher activity or the one named in -Dstart.activity with the extras of
 * -Dstart.extras (key=value,...), as a user signed up on the stand-in with the e-mail of -Dstart.user
 * where that is given. It carries out -Dstart.actions ("tap:view_id;type:view_id=text"),
 * follows the screens that the app starts, prints the texts on screen and writes a PNG of the
 * window to -Dstart.png (target/start.png). The API stand-in (stubs/standin) runs meanwhile, and the
 * app's base URL setting points at it. It is the host's part only: the app does the rest.
 * Surefire runs it only when asked for by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        try {
            startApp();
        } finally {
            server.stop();
        }
    }

    private void startApp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        System.out.println("== application: " + context.getClass().getName());
        createProviders(context);
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            AppProcess.signUp(user);
            new app.model2.MainActivityLauncher(); // as the user's wine data download leaves a signed-in start
            System.out.println("== signed in as " + user);
        }
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                System.out.println("could not start: the manifest names no launcher activity");
                return;
            }
        } else {
            intent = new Intent().setClassName(context, name);
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = launch(intent);
        if (activity == null) {
            return;
        }
        for (String action : System.getProperty("start.actions", "").split(";")) {
            if (action.isEmpty()) {
                continue;
            }
            String[] verb = action.split(":", 2);
            String target = verb[1];
            String text = null;
            if (target.contains("=")) {
                text = target.substring(target.indexOf('=') + 1);
                target = target.substring(0, target.indexOf('='));
            }
            int id = activity.getResources().getIdentifier(target, "id", context.getPackageName());
            View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
            if (view == null) {
                System.out.println("no view with id " + target + " on " + activity.getClass().getName());
                continue;
            }
            if (verb[0].equals("type")) {
                ((TextView) view).setText(text);
            } else {
                view.performClick();
            }
            ShadowLooper.idleMainLooper();
            Activity next = follow(activity);
            if (next != null) {
                activity = next;
            }
        }
        show(activity);
    }

    /** The manifest's providers (the startup initializers), which a phone creates and Robolectric does not. */
    private void createProviders(Context context) {
        ProviderInfo[] providers;
        try {
            providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                        .create(info);
            } catch (Throwable e) {
                System.out.println("could not create provider " + info.name + ": " + e);
            }
        }
    }

    private Activity launch(Intent intent) {
        Activity activity;
        try {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (Throwable e) {
            System.out.println("could not start " + intent.getComponent().getClassName() + ": " + e);
            return null;
        }
        ShadowLooper.idleMainLooper();
        Activity next = follow(activity);
        return next != null ? next : activity;
    }

    /** The screen that the app went on to, if it started one and its own screen is finishing. */
    private Activity follow(Activity activity) {
        for (int hops = 0; hops < 5; hops++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null || started.getComponent() == null) {
                return hops == 0 ? null : activity;
            }
            show(activity);
            System.out.println("== started " + started.getComponent().getClassName());
            Activity next = launch(started);
            if (next == null) {
                return activity;
            }
            activity = next;
        }
        return activity;
    }

    private void show(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("== window written to " + png);
        } catch (Exception e) {
            System.out.println("could not write " + png + ": " + e);
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId()) + ": ";
                } catch (Exception ignored) {
                    // an id made at run time
                }
            }
            System.out.println(indent + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
