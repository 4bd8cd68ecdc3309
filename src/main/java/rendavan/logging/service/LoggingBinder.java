/*
 * Binder that hands the logging client to whoever binds to the logging service. The client is
 * taken from a BinderConfig that must be filled in before the binder is constructed.
 */
package rendavan.logging.service;

import android.os.Binder;

import rendavan.LoggingClient;

public class LoggingBinder extends Binder {

    public final LoggingClient service;

    public LoggingBinder(BinderConfig config) {
        this.service = config.service;
    }

    /**
     * Mutable holder read once by the LoggingBinder constructor. Setting service afterwards does
     * not affect a binder that already exists.
     */
    public static class BinderConfig {
        public LoggingClient service;
    }
}
