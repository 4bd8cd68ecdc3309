package tracking;

import java.util.HashMap;

/**
 * Receives every event passed to AnalyticsTracker.trackEvent, with its data as a map.
 */
public interface AnalyticsListener {
    void onEvent(String eventName, HashMap<String, Object> data);
}
