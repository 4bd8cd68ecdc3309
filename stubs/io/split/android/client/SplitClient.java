// Stand-in for the Split SDK (io.split.client:android-client), which no registry here serves and
// which needs Split's servers. Without them no split is defined: every treatment is "control", as
// the SDK answers before it has definitions, and SDK_READY never comes. Tracked events and
// attributes are kept in memory. Only the members the app calls.
package io.split.android.client;

import io.split.android.client.events.SplitEvent;
import io.split.android.client.events.SplitEventTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitClient {
    public final Map<String, Object> attributes = new HashMap<>();
    public final List<String> trackedEvents = new ArrayList<>();

    public String getTreatment(String split, Map<String, Object> attributes) {
        return "control";
    }

    public boolean track(String eventType, Map<String, Object> properties) {
        trackedEvents.add(eventType);
        return true;
    }

    public boolean setAttributes(Map<String, Object> attributes) {
        this.attributes.putAll(attributes);
        return true;
    }

    public void on(SplitEvent event, SplitEventTask task) {
    }
}
