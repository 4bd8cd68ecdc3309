package app.appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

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

    public final Set<ActivityStartedListener> startedListeners = new CopyOnWriteArraySet<>();
    public final Set<ActivityStoppedListener> stoppedListeners = new CopyOnWriteArraySet<>();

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
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
