/*
 * Sends an analytics event to the shared tracker with a two-element payload: a fixed label and the
 * event's current occurrence count.
 */
package com.soltator;

import analytics.Analytics;

import locator.ServiceLocator;

import app.injection.AnalyticsProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventLogger extends Analytics {

    public static final Map<String, String> extras = new HashMap<String, String>();
    public static void logEvent(Analytics.AnalyticsEvent event) {
        Serializable[] serializables = new Serializable[2];
        serializables[0] = "Event occurences";
        // The count comes from the AnalyticsProvider found through ServiceLocator, so
        // CoreApplication.instance must already be set.
        serializables[1] = ServiceLocator.get(CoreApplication.instance, AnalyticsProvider.class)
                .getAnalytics().getEventCount(event);
        Analytics.getTracker().trackEvent(event, serializables);
    }
}
