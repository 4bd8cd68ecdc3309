package crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the app reports for crash analysis: log lines, recorded exceptions and custom keys.
 */
public class CrashReporter {
    public static final String TAG = "CrashReporter";

    public static CrashReporter instance;

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    public final Map<String, String> customKeys = new HashMap<>();
    public final Map<String, String> properties = new HashMap<>();

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public synchronized void log(String message) {
        logs.add(message);
        Log.d(TAG, String.valueOf(message));
    }

    public void logBreadcrumb(String message) {
        log(message);
    }

    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.e(TAG, "Recorded exception", throwable);
    }

    public void logException(Throwable throwable) {
        recordException(throwable);
    }

    public void recordError(Throwable throwable) {
        recordException(throwable);
    }

    public void logError(Throwable throwable) {
        recordException(throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setProperty(String key, String value) {
        properties.put(key, value);
    }
}
