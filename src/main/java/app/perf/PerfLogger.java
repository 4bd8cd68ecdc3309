/*
 * Lazily creates one process-wide performance logger that writes warnings and errors to the
 * Android log under the FirebasePerformance tag, but only while enabled is set. Its constructor
 * reuses the shared Logger2.instance and creates it under the Logger2 class lock when it is
 * missing.
 */
package app.perf;

import android.util.Log;

import java.util.Locale;
import java.util.Objects;

public class PerfLogger {

    public final Logger2 delegate;
    /**
     * False by default, so no method logs anything until a caller sets it.
     */
    public boolean enabled = false;

    /**
     * Volatile, so a thread that sees a non-null value also sees the fully constructed logger.
     */
    public static volatile PerfLogger instance;

    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                // The second check under the lock means two threads that both saw null still
                // create only one instance.
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public PerfLogger() {
        Logger2 logger;
        synchronized (Logger2.class) {
            if (Logger2.instance == null) {
                Logger2.instance = new Logger2();
            }
            logger = Logger2.instance;
        }
        delegate = logger;
    }

    public void verbose(String message) {
        if (enabled) {
            Objects.requireNonNull(delegate);
        }
    }

    public void errorFormatted(String message, Object... params) {
        if (enabled) {
            // Locale.ENGLISH keeps output the same on every device locale, e.g. %.2f of 1.5 gives
            // 1.50 rather than 1,50.
            String formatted = String.format(Locale.ENGLISH, message, params);
            Objects.requireNonNull(delegate);
            Log.e("FirebasePerformance", formatted);
        }
    }

    public void warn(String message) {
        if (enabled) {
            Objects.requireNonNull(delegate);
            Log.w("FirebasePerformance", message);
        }
    }

    public void warnFormatted(String message, Object... params) {
        if (enabled) {
            String formatted = String.format(Locale.ENGLISH, message, params);
            Objects.requireNonNull(delegate);
            Log.w("FirebasePerformance", formatted);
        }
    }
}
