/*
 * Turns a flat list of alternating keys and values into a map and passes that same map to each
 * listener in the shared static set, which callers fill directly.
 */
package app.analytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import tracking.AnalyticsListener;

public class AnalyticsTracker {
    public static final Set<AnalyticsListener> listeners = new HashSet<>();

    public static void trackEvent(String eventName, Object... data) {
        if (data.length % 2 != 0) {
            throw new IllegalArgumentException("Analytics Event Data is invalid. Please specify an even number of data arguments. Data: " + Arrays.toString(data));
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        // Keys come from toString and a repeated key keeps its last value: ("buy", "id", 5, "qty",
        // 2) gives {id=5, qty=2}.
        for (int i = 0; i < data.length; i += 2) {
            dataMap.put(data[i].toString(), data[i + 1]);
        }

        for (AnalyticsListener listener : listeners) {
            listener.onEvent(eventName, dataMap);
        }
    }

}
