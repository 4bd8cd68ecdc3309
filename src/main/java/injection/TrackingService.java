package injection;

/**
 * The tracking service the app's components hand out; AnalyticsTracker is the one in use.
 */
public interface TrackingService {
}
