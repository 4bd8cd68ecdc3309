/*
 * Hilt application base that builds the singleton dependency component on first request and runs
 * application injection before the rest of startup.
 */
package com.soltator;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MyApplication extends BaseApplication implements GeneratedComponentManager<Object> {
    /**
     * The manager calls this supplier to create the component once, passing this application into
     * SingletonComponentImpl.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new SingletonComponentImpl(Hilt_MyApplication.this);
        }
    });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    /**
     * onApplicationCreated runs before super.onCreate, so the startup code in BaseApplication and
     * CoreApplication already sees injected state. The cast requires the running instance to be a
     * MyApplication.
     */
    @Override
    public void onCreate() {
        ((AppInitializer) generatedComponent()).onApplicationCreated((MyApplication) this);
        super.onCreate();
    }
}
