package com.soltator;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.AppConfigManager;
import app.injection.ApiConfig;
import standin.ApiStandIn;

/**
 * The start command (README): starts the app under Robolectric as a phone does, MyApplication from
 * the manifest, then the launcher activity or the one named in -Dstart.activity with the extras of
 * -Dstart.extras (key=value,...) and the link of -Dstart.data, as a user signed up on the stand-in
 * with the e-mail of -Dstart.user where that is given (and with the users of -Dstart.others, each of
 * whom rated a wine). It carries out -Dstart.actions
 * ("tap:view_id;tap:view_id=text;pull:view_id;type:view_id=text;enter:view_id;tab:view_id=title;menu:item_id;pref:key;back"),
 * each once the app has shown what the one before set off, follows the screens that the app starts
 * and closes (a back stack, as a phone keeps), prints the texts on screen and writes a PNG of the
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
        System.setProperty(ApiConfig.WEBSOCKET_URL_PROPERTY, server.webSocketUrl());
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
        // The phone is online: its network has internet (the workers' CONNECTED constraint holds).
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The phone's location is on at -Dstart.location (LAT,LNG), and off without it.
        String position = System.getProperty("start.location", "");
        if (position.isEmpty()) {
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        } else {
            AppProcess.locate(Double.parseDouble(position.split(",")[0].trim()), Double.parseDouble(position.split(",")[1].trim()));
            System.out.println("== the phone is at " + position);
        }
        for (String other : System.getProperty("start.others", "").split(",")) {
            if (!other.isEmpty()) {
                otherUserRates(other.trim());
            }
        }
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty() && System.getProperty("start.session", "").equals("none")) {
            // An account made on another phone: this one has never signed in to it.
            app.network2.SessionManager.getInstance().getApi().createNewUser(new com.soltator.requestbodies.CreateNewUserBody(
                    user, "secret", "Ann", "Lee", null, null, "us", "en", false)).execute();
            System.out.println("== an account of " + user + " (password secret), not signed in here");
        } else if (!user.isEmpty()) {
            AppProcess.signUp(user);
            // The splash's load of a signed-in user's data, as it follows the app's sign-in.
            com.soltator.workers.DownloadUserWineDataWorker.enqueueDownload();
            com.soltator.workers.TestWorkManager.awaitUniqueWork("queue_user_vintage");
            System.out.println("== signed in as " + user);
            if (System.getProperty("start.session", "").equals("stale")) {
                // A phone signed in long ago: its session has expired and the server keeps it no more.
                app.network2.SessionManager.saveOAuthToken(new com.soltator.restmanager.jsonModels.OAuth(
                        "stale-token", "stale-refresh-token", System.currentTimeMillis() - 1000));
                System.out.println("== with a stale session");
            }
        }
        // The feature flags' overrides (-Dstart.tweaks=flag=value,...), as OverrideTweaksActivity's rows keep them.
        Map<String, String> tweaks = AppConfigManager.getInstance().cache.loadTweaks();
        for (String tweak : System.getProperty("start.tweaks", "").split(",")) {
            if (tweak.contains("=")) {
                tweaks.put(tweak.substring(0, tweak.indexOf('=')), tweak.substring(tweak.indexOf('=') + 1));
            }
        }
        AppConfigManager.getInstance().cache.saveTweaks(tweaks);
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
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(android.net.Uri.parse(data));
        }
        for (String pair : extras(System.getProperty("start.extras", ""))) {
            int eq = pair.indexOf('=');
            int brace = pair.indexOf('{');
            if (eq > 0 && pair.matches(".*=-?\\d+L")) {
                // A number ending in L is a long (an id).
                intent.putExtra(pair.substring(0, eq), Long.parseLong(pair.substring(eq + 1, pair.length() - 1)));
            } else if (eq > 0 && pair.matches("[^=]*=(true|false)")) {
                intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(pair.substring(eq + 1)));
            } else if (eq > 0 && brace > eq && pair.endsWith("}")) {
                // A class name and its fields in JSON: an object the screen reads as Serializable.
                intent.putExtra(pair.substring(0, eq), (java.io.Serializable) new com.google.gson.Gson()
                        .fromJson(pair.substring(brace), Class.forName(pair.substring(eq + 1, brace))));
            } else if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if (launch(intent, -1) == null) {
            return;
        }
        settle();
        for (String action : System.getProperty("start.actions", "").split(";")) {
            if (!action.isEmpty()) {
                act(action.trim());
            }
        }
        show(top());
    }

    /** The extras, split at the commas outside an object's braces. */
    private static List<String> extras(String all) {
        List<String> pairs = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < all.length(); i++) {
            depth += all.charAt(i) == '{' ? 1 : all.charAt(i) == '}' ? -1 : 0;
            if (all.charAt(i) == ',' && depth == 0) {
                pairs.add(all.substring(start, i));
                start = i + 1;
            }
        }
        pairs.add(all.substring(start));
        return pairs;
    }

    /**
     * A user of another phone: their account (first name from the address, password secret), then
     * their own calls to the stand-in rate a wine (the catalogue's wine 5, 2015) 4.5.
     */
    private static void otherUserRates(String email) throws Exception {
        String name = email.substring(0, 1).toUpperCase() + email.substring(1, email.indexOf('@'));
        app.network2.SessionManager.getInstance().getApi().createNewUser(new com.soltator.requestbodies.CreateNewUserBody(
                email, "secret", name, "Stone", null, null, "us", "en", false)).execute();
        AppProcess.rate(AppProcess.token(email), 4.5f, "Dark+cherries");
        System.out.println("== " + name + " Stone (" + email + ", password secret) rated a wine on another phone");
    }

    /**
     * One user action on the screen on top (or its dialog): tap:id, type:id=text, enter:id (the
     * keyboard's action key in a field), tab:id=title (a tab of a tab row), menu:id (an options-menu
     * item), pref:key (a settings row), link:URI (a link tapped outside the app) or back.
     */
    private void act(String action) throws InterruptedException {
        Activity activity = top();
        String[] verb = action.split(":", 2);
        if (verb[0].equals("back")) {
            activity.onBackPressed();
            settle();
            return;
        }
        if (verb.length < 2) {
            System.out.println("unknown action " + action);
            return;
        }
        if (verb[0].equals("link")) {
            // A link the user taps outside the app (a mail, a message): the phone hands it to RedirectActivity.
            launch(new Intent().setClassName(activity, "com.soltator.activities.RedirectActivity").setData(android.net.Uri.parse(verb[1])), -1);
            settle();
            return;
        }
        if (verb[0].equals("open")) {
            // A screen opened by name on top of this one, as -Dstart.activity opens the first.
            launch(new Intent().setClassName(activity, verb[1]), -1);
            settle();
            return;
        }
        String target = verb[1];
        String text = null;
        if (target.contains("=")) {
            text = target.substring(target.indexOf('=') + 1);
            target = target.substring(0, target.indexOf('='));
        }
        if (verb[0].equals("pref")) {
            // A row of the screen's settings list, by its preference's key.
            List<Fragment> fragments = activity instanceof FragmentActivity
                    ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : new ArrayList<>();
            for (Fragment fragment : fragments) {
                Preference preference = fragment instanceof PreferenceFragmentCompat
                        ? ((PreferenceFragmentCompat) fragment).findPreference(target) : null;
                if (preference != null) {
                    preference.performClick();
                    settle();
                    return;
                }
            }
            System.out.println("no preference " + target + " on " + activity.getClass().getName());
            return;
        }
        int id = activity.getResources().getIdentifier(target, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(target, "id", "android");
        }
        if (verb[0].equals("menu")) {
            // The screen's options menu as the action bar shows it; the item with that id is chosen
            // (the one its action bar holds, as the screen has set its items since).
            MenuItem item = id == 0 ? null : barItem(activity.getWindow().getDecorView(), id);
            if (item == null) {
                RoboMenu menu = new RoboMenu(activity);
                activity.onCreateOptionsMenu(menu);
                activity.onPrepareOptionsMenu(menu);
                item = id == 0 ? null : menu.findItem(id);
            }
            if (item == null || !item.isVisible()) {
                System.out.println("no menu item " + target + " on " + activity.getClass().getName());
            } else if (!item.isEnabled()) {
                System.out.println("menu item " + target + " is disabled on " + activity.getClass().getName());
            } else {
                activity.onOptionsItemSelected(item);
                settle();
            }
            return;
        }
        // A dialog the screen shows is on top of it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = id == 0 || dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (view == null && id != 0) {
            view = activity.getWindow().getDecorView().findViewById(id);
        }
        if (view == null && verb[0].equals("type")) {
            // A form's field made at run time, named by its label (hint) as the user reads it.
            view = byHint(activity.getWindow().getDecorView(), target);
        }
        if (verb[0].equals("tap") && text != null) {
            // Of the views of that id's name (a list's rows; in the dialog first), the one that shows that text.
            view = dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), target, text);
            view = view != null ? view : withText(activity.getWindow().getDecorView(), target, text);
        }
        if (view == null) {
            System.out.println("no view with id " + target + (text == null ? "" : " showing " + text) + " on " + activity.getClass().getName());
            return;
        }
        if (verb[0].equals("tab")) {
            // A tab row's tab, by its title, tapped as a user taps it.
            TabLayout tabs = view instanceof TabLayout ? (TabLayout) view : null;
            for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
                if (String.valueOf(tabs.getTabAt(i).getText()).equals(text)) {
                    tabs.getTabAt(i).view.performClick();
                    settle();
                    return;
                }
            }
            System.out.println("no tab " + text + " in " + target);
        } else if (verb[0].equals("type")) {
            TextView field = view instanceof TextView ? (TextView) view : firstEditText(view);
            if (field == null) {
                System.out.println("no text field in " + target);
                return;
            }
            // The user taps into the field (the one left loses its focus), then types.
            field.requestFocus();
            field.setText(text);
            // A user pauses after typing: searches wait for the typing to stop (on a timer).
            Thread.sleep(1000);
            settle();
        } else if (verb[0].equals("enter")) {
            // The keyboard's action key (search, go, done) in the field.
            TextView field = view instanceof TextView ? (TextView) view : firstEditText(view);
            if (field == null) {
                System.out.println("no text field in " + target);
                return;
            }
            int ime = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
            field.onEditorAction(ime == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : ime);
            settle();
        } else if (verb[0].equals("pull")) {
            // A finger drawn down the middle half of the view, as a user pulls a list to refresh it;
            // then its children's animations (the spinner's) end, as a phone's frames end them (Robolectric draws none).
            for (int step = 0; step <= 10; step++) {
                int touch = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20L, touch, view.getWidth() / 2f, view.getHeight() / 4f + step * view.getHeight() / 20f, 0));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getAnimation() != null) {
                    try {
                        java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
                        ended.setAccessible(true);
                        ended.invoke(((ViewGroup) view).getChildAt(i));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            settle();
        } else if (verb[0].equals("scroll")) {
            // A finger sweeps the list up by its height: what was below it comes into view.
            view.scrollBy(0, view.getHeight());
            settle();
        } else if (verb[0].equals("touch")) {
            // A finger on the middle of the view, for a view that reads where it is touched (a map).
            AppProcess.tap(view);
            settle();
        } else if (!view.isEnabled()) {
            System.out.println(target + " is disabled on " + activity.getClass().getName());
        } else {
            // A touch on a view that takes no clicks reaches the nearest one around it that does.
            View touched = view;
            while (!touched.isClickable() && touched.getParent() instanceof View) {
                if (touched.getParent() instanceof android.widget.AdapterView) {
                    // A row of a list: the list takes the tap as its item's.
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) touched.getParent();
                    int position = list.getPositionForView(touched);
                    list.performItemClick(touched, position, list.getItemIdAtPosition(position));
                    settle();
                    return;
                }
                touched = (View) touched.getParent();
            }
            (touched.isClickable() ? touched : view).performClick();
            settle();
        }
    }

    /** The item of that id in the menu of an action bar (a toolbar) in the window, or null. */
    private static MenuItem barItem(View view, int id) {
        if (view instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) view).getMenu().findItem(id) != null) {
            return ((androidx.appcompat.widget.Toolbar) view).getMenu().findItem(id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MenuItem found = barItem(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view of that id's name (the app's or Android's) that shows that text, or null. */
    private static View withText(View view, String name, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getId() != View.NO_ID && (view.getId() & 0xFF000000) != 0
                && name.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), name, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text input layout (or text field) whose hint is that text, or null. */
    private static View byHint(View view, String hint) {
        if (view instanceof com.google.android.material.textfield.TextInputLayout
                && hint.contentEquals(String.valueOf(((com.google.android.material.textfield.TextInputLayout) view).getHint()))) {
            return view;
        }
        if (view instanceof EditText && hint.contentEquals(String.valueOf(((EditText) view).getHint()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text field of a text input layout. */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen on top of the app's back stack. */
    private Activity top() {
        return stack.peek().controller.get();
    }

    /**
     * Runs the app until what the action set off is done: a screen started or closed, or no thread
     * runs the app's code for a moment (ten seconds at most); then follows the screens started and
     * closed, and runs the screen that comes on top the same way, as a user waits for it.
     */
    private void settle() {
        for (int screens = 0; screens < 20; screens++) {
            Activity before = top();
            long until = System.currentTimeMillis() + 10000;
            int quiet = 0;
            while (System.currentTimeMillis() < until && quiet < 10) {
                shadowMainLooper().idleFor(Duration.ofMillis(50));
                Activity activity = top();
                if (shadowOf(activity).peekNextStartedActivityForResult() != null || activity.isFinishing()) {
                    break;
                }
                quiet = appWorking() ? 0 : quiet + 1;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
            shadowMainLooper().idleFor(Duration.ofMillis(200));
            follow();
            if (top() == before) {
                return;
            }
        }
    }

    /** Whether a thread other than this one runs (or sleeps in) the app's own code or a stand-in's. */
    private static boolean appWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() == Thread.State.WAITING) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (APP_CLASS.computeIfAbsent(frame.getClassName(),
                        name -> new File("src/main/java/" + name.replaceAll("\\$.*", "").replace('.', '/') + ".java").exists()
                                || new File("stubs/" + name.replaceAll("\\$.*", "").replace('.', '/') + ".java").exists())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final Map<String, Boolean> APP_CLASS = new HashMap<>();

    /** A screen on the back stack and the request code it was started for (-1 for none). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        /** Whether an opaque screen over it stopped it (a translucent one only pauses it). */
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();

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

    /**
     * Starts the screen on top of the one showing, which pauses, and stops as on a phone unless the
     * new screen's window is translucent (a bottom sheet's host); its intent goes through a Parcel,
     * and one that can't be written is named.
     */
    private Activity launch(Intent intent, int requestCode) {
        try {
            // Through a Parcel, as a phone's startActivity hands the intent on.
            intent = AppProcess.parcelled(intent);
        } catch (RuntimeException e) {
            System.out.println("could not start " + intent.getComponent().getClassName() + ": its intent can't be written to a Parcel: "
                    + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
            return null;
        }
        Entry existing = singleTaskEntry(intent);
        if (existing != null) {
            // A singleTask screen already on the back stack: the screens above it close and it
            // gets the intent (onNewIntent), as on a phone.
            while (stack.peek() != existing) {
                Entry above = stack.pop();
                System.out.println("== closed " + above.controller.get().getClass().getName() + ", back to "
                        + existing.controller.get().getClass().getName());
                if (!above.stopped) {
                    above.controller.pause().stop();
                }
                above.controller.destroy();
            }
            existing.controller.newIntent(intent);
            if (existing.stopped) {
                existing.controller.restart();
                existing.stopped = false;
            }
            existing.controller.resume();
            ShadowLooper.idleMainLooper();
            follow();
            return top();
        }
        ActivityController<? extends Activity> controller;
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.peek().controller.pause();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    Entry gone = stack.pop();
                    if (!gone.stopped) {
                        gone.controller.stop();
                    }
                    gone.controller.destroy();
                }
            }
            controller = Robolectric.buildActivity(type, intent).setup();
            if (!AppProcess.translucent(controller.get())) {
                for (Entry beneath : stack) {
                    if (!beneath.stopped) {
                        beneath.controller.stop();
                        beneath.stopped = true;
                    }
                }
            }
        } catch (Throwable e) {
            System.out.println("could not start " + intent.getComponent().getClassName() + ": " + e);
            return null;
        }
        stack.push(new Entry(controller, intent, requestCode));
        ShadowLooper.idleMainLooper();
        follow();
        return top();
    }

    /** The back stack's entry of the screen the intent starts, when the manifest makes it singleTask. */
    private Entry singleTaskEntry(Intent intent) {
        try {
            if (ApplicationProvider.getApplicationContext().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (Entry entry : stack) {
            if (entry.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Follows the app: the screens that the one on top starts, and when it closes, the one beneath
     * it again, with its result where it was started for one.
     */
    private void follow() {
        for (int hops = 0; hops < 20; hops++) {
            Activity activity = top();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                // The system's permission dialog: the user allows what the app asks for.
                String[] names = started.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(activity.getApplication()).grantPermissions(names);
                System.out.println("== allowed " + String.join(", ", names));
                activity.onRequestPermissionsResult(started.requestCode, names, new int[names.length]);
                ShadowLooper.idleMainLooper();
                continue;
            }
            if (started != null && started.intent.getComponent() == null) {
                System.out.println("== started outside the app: " + started.intent);
                continue;
            }
            if (started != null) {
                show(activity);
                System.out.println("== started " + started.intent.getComponent().getClassName());
                Entry finishing = activity.isFinishing() ? stack.peek() : null;
                if (launch(started.intent, started.requestCode) == null) {
                    return;
                }
                // A screen that cleared the task is gone already with the rest of it.
                if (finishing != null && stack.remove(finishing)) {
                    if (!finishing.stopped) {
                        finishing.controller.stop();
                    }
                    finishing.controller.destroy();
                }
                return;
            }
            if (!activity.isFinishing() || stack.size() < 2) {
                return;
            }
            Entry closed = stack.pop();
            Activity below = top();
            System.out.println("== closed " + activity.getClass().getName() + ", back to " + below.getClass().getName());
            closed.controller.pause().stop().destroy();
            if (closed.requestCode >= 0) {
                shadowOf(below).receiveResult(closed.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            // The screens seen again: the one on top and, through a translucent one, those beneath it.
            for (Entry shown : stack) {
                if (shown.stopped) {
                    shown.controller.restart();
                    shown.stopped = false;
                }
                if (!AppProcess.translucent(shown.controller.get())) {
                    break;
                }
            }
            stack.peek().controller.resume();
            ShadowLooper.idleMainLooper();
        }
    }

    private void show(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            root = dialog.getWindow().getDecorView();
            print(root, "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== message: " + ShadowToast.getTextOfLatestToast());
        }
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
        if (view instanceof TextView && ((TextView) view).getError() != null) {
            // A field's own error, which the field shows in a popup of its own.
            System.out.println(indent + "error: " + ((TextView) view).getError());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
