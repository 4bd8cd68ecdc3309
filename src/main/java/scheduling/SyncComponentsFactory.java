/*
 * Provider that builds a new SyncComponents on every get call and takes each of its four parts
 * from a separate injected provider.
 */
package scheduling;

import analytics.EventLogger;
import javax.inject.Provider;
import eventstore.EventStore;

import java.util.concurrent.Executor;

public final class SyncComponentsFactory implements Provider {
    public final Provider<Executor> executorProvider;

    public final Provider<EventStore> storeProvider;

    public final Provider<ItemListener> dispatcherProvider;

    public final Provider<EventLogger> loggerProvider;

    public SyncComponentsFactory(
        Provider<Executor> executorProvider,
        Provider<EventStore> storeProvider,
        Provider<ItemListener> dispatcherProvider,
        Provider<EventLogger> loggerProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Each call asks all four providers again, in the order executor, store, dispatcher and
     * logger. Whether parts are shared between results therefore depends on those providers.
     * Because the class implements the raw Provider type, get is declared to return Object, so
     * callers must cast the result to SyncComponents.
     */
    @Override
    public Object get() {
        return new SyncComponents(
            this.executorProvider.get(),
            this.storeProvider.get(),
            this.dispatcherProvider.get(),
            this.loggerProvider.get());
    }
}
