package app.appstate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Follows the app's activities, once registered as the application's activity lifecycle callbacks,
 * and tells its listeners when one starts or stops.
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ActivityStartedListener {
        void onActivityStarted(Activity activity);
    }

    public interface ActivityStoppedListener {
        void onActivityStopped(Activity activity);
    }

    /** Told of each activity created (the help center's chat and pre-chat screens follow these). */
    public interface CreatedListener {
        void onActivityCreated(Activity activity);
    }

    public interface AttachListener {
        void onActivityAttached(Activity activity);
    }

    public interface DetachListener {
        void onActivityDetached(Activity activity);
    }

    /** Told of the activity the user is now on (resumed). */
    public interface Listener {
        void onActivityChanged(Activity activity);
    }

    public final Set<ActivityStartedListener> startedListeners = new CopyOnWriteArraySet<>();
    public final Set<ActivityStoppedListener> stoppedListeners = new CopyOnWriteArraySet<>();
    public final Set<CreatedListener> createdListeners = new CopyOnWriteArraySet<>();
    public final Set<AttachListener> attachListeners = new CopyOnWriteArraySet<>();
    public final Set<DetachListener> detachListeners = new CopyOnWriteArraySet<>();
    public final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    /** The activity last tracked or resumed. */
    public WeakReference<Activity> current = new WeakReference<>(null);
    public Application application;

    /** Registers this monitor with the context's application, once. */
    public void attach(Context context) {
        if (application == null) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void track(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public int startedCount;
    public Long backgroundSince = System.currentTimeMillis();

    /** Null while an activity of the app is started; otherwise since when (in ms) none is. */
    public Long getBackgroundState() {
        return startedCount > 0 ? null : backgroundSince;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        for (ActivityStartedListener listener : startedListeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            backgroundSince = System.currentTimeMillis();
        }
        for (ActivityStoppedListener listener : stoppedListeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (CreatedListener listener : createdListeners) {
            listener.onActivityCreated(activity);
        }
        for (AttachListener listener : attachListeners) {
            listener.onActivityAttached(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        track(activity);
        for (Listener listener : listeners) {
            listener.onActivityChanged(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (DetachListener listener : detachListeners) {
            listener.onActivityDetached(activity);
        }
    }
}
