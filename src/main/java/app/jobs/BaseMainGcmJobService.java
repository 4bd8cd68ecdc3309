/*
 * Runs Hilt field injection into the scheduler service once per instance, before the parent
 * onCreate, through a service component that is built on first use.
 */
package app.jobs;

import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.soltator.jobqueue.MainGcmJobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * This is used to inject GcmJobService.
 */
public abstract class BaseMainGcmJobService extends GcmJobSchedulerService implements GeneratedComponentManager<Object> {

    public volatile ServiceComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public void onCreate() {
        // The cast means any subclass other than MainGcmJobService fails here with a
        // ClassCastException.
        if (!injected) {
            injected = true;
            ((GcmJobServiceInjector) generatedComponent()).inject((MainGcmJobService) this);
        }
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the recheck inside the lock stops two threads from each building one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
