/*
 * Start-up task, shared as one instance, that initializes the primary and secondary session stores
 * and prepares the core settings. It then wraps the session provider in a callback and registers
 * that callback with the application's activity lifecycle.
 */
package core;

import android.app.Application;

import java.util.Objects;

import monitor.LifecycleCallbacks;
import monitor.LifecycleManager;
import monitor.SessionCallback;
import monitor.SessionProvider;

public final class InitRunnable implements Runnable {
    public static final InitRunnable INSTANCE = new InitRunnable();

    @Override
    public final void run() {
        // Restore stored sessions, then watch activity lifecycle for the session provider
        CoreSettings settings = CoreSettings.instance;
        ((Initializer) settings.primaryStore).initialize();
        ((Initializer) settings.secondaryStore).initialize();
        settings.prepare();
        SessionProvider<TwitterSession> sessions = settings.sessionProvider;
        LifecycleManager lifecycleManager = ConfigRegistry.getInstance().lifecycleManager;
        // Fails here with NullPointerException when the settings hold no session provider, before
        // any callback is built.
        Objects.requireNonNull(sessions);
        SessionCallback callback = new SessionCallback(sessions);
        LifecycleManager.CallbacksRegistry registry = lifecycleManager.registry;
        // Registration is skipped without error when there is no registry or the registry has no
        // application; the session callback then receives no lifecycle events.
        if (registry != null) {
            Application application = registry.application;
            if (application != null) {
                LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(registry, callback);
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                // The registry keeps its own list of each callback set it registered, alongside
                // the one held by the application.
                registry.callbacks.add(lifecycleCallbacks);
            }
        }
    }
}
