package app.lifecycle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.appstate.AppStateMonitor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The ForegroundTracker notifies listeners when the application goes to the background or
 * enters the foreground.
 */
public class ForegroundTracker implements AppStateMonitor.ActivityStartedListener, AppStateMonitor.ActivityStoppedListener {

    public final Set<ForegroundListener> listeners = new CopyOnWriteArraySet<>();

    public final AppStateMonitor monitor;
    public final Handler handler;

    public boolean foreground = false;

    public ForegroundTracker(AppStateMonitor monitor, Handler handler) {
        this.monitor = monitor;
        this.handler = handler;
    }

    public static ForegroundTracker create(AppStateMonitor monitor) {
        return new ForegroundTracker(monitor, new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started is handled on a later main-looper turn, so the background state is read after
        // the monitor has updated it; it reports foreground only when that state is null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor.getBackgroundState() == null) {
                    setForeground(true);
                }
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopped is handled on a later main-looper turn as well, so a stop followed by a start of
        // another activity leaves the tracker in the foreground; it reports background only when
        // the monitor's background state is set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor.getBackgroundState() != null) {
                    setForeground(false);
                }
            }
        });
    }

    /**
     * Listeners are called only on a real change, so repeated starts or stops in the same state
     * notify nobody.
     */
    public final void setForeground(boolean foreground) {
        if (this.foreground != foreground) {
            this.foreground = foreground;
            for (ForegroundListener listener : listeners) {
                listener.onForegroundChanged(foreground);
            }
        }
    }

    public void register() {
        // The initial state is read before subscribing, so the first callback compares against the
        // current state without notifying listeners.
        foreground = monitor.getBackgroundState() == null;
        monitor.startedListeners.add(this);
        monitor.stoppedListeners.add(this);
    }

    /**
     * Listeners added to this tracker are kept; only the monitor subscriptions are removed.
     */
    public void unregister() {
        monitor.startedListeners.remove(this);
        monitor.stoppedListeners.remove(this);
    }

    /**
     * Interface definition for a callback to be invoked when the application changes state between background and foreground
     */
    public interface ForegroundListener {

        /**
         * Callback called when the application goes to the background or the foreground
         *
         * @param foreground Set to true when the application is in the foreground, otherwise false
         */
        void onForegroundChanged(boolean foreground);
    }

}
