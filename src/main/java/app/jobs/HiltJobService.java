/*
 * Gives a job scheduler service its Hilt component and injects it once, in onCreate, before the
 * parent's setup. The component manager is built lazily under componentLock with double-checked
 * locking.
 */
package app.jobs;

import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.soltator.jobqueue.MainJobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltJobService extends FrameworkJobSchedulerService
        implements GeneratedComponentManager<Object> {

    public final Object componentLock = new Object();

    /**
     * Volatile so that a thread skipping the lock in generatedComponent sees a fully built
     * manager.
     */
    public volatile ServiceComponentManager componentManager;

    public boolean injected = false;

    @Override
    public void onCreate() {
        // The flag makes injection run at most once per instance. Injecting before
        // super.onCreate() sets dependencies before the parent's setup runs.
        if (!injected) {
            injected = true;
            ((JobServiceInjector) generatedComponent()).inject((MainJobService) this);
        }
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        // Lazily creates the component manager with double-checked locking.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
