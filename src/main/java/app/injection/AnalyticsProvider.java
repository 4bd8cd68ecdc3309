package app.injection;

import app.tracking.AnalyticsTracker;

/**
 * Gives the app's analytics tracker.
 */
public interface AnalyticsProvider {
    AnalyticsTracker getAnalytics();
}
