// Stand-in for the Mixpanel SDK (com.mixpanel.android), which no registry here serves: it sends
// nothing and keeps the tracked events in memory. Only the members the app calls.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    public final List<String> tracked = new ArrayList<>();
    public String distinctId;
    public final People people = new People();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI api = instances.get(token);
        if (api == null) {
            api = new MixpanelAPI();
            instances.put(token, api);
        }
        return api;
    }

    public boolean hasOptedOutTracking() {
        return false;
    }

    public void track(String eventName, JSONObject properties) {
        tracked.add(eventName);
    }

    public void alias(String alias, String original) {
        distinctId = alias;
    }

    public void identify(String id) {
        distinctId = id;
    }

    public People getPeople() {
        return people;
    }

    public void reset() {
        tracked.clear();
        distinctId = null;
    }

    public static class People {
        public final Map<String, Double> values = new HashMap<>();
        public String distinctId;

        public void increment(String key, double value) {
            Double old = values.get(key);
            values.put(key, (old == null ? 0 : old) + value);
        }

        public void identify(String id) {
            distinctId = id;
        }
    }
}
