package analytics;

import android.os.Bundle;

/**
 * Logs a named event with its extras. Listener is work run under the logger: it dispatches every
 * stored entry (scheduling.RowCallback).
 */
public interface EventLogger {
    void logEvent(String name, Bundle extras);

    interface Listener {
        Object dispatchAllEntries();
    }
}
