/*
 * Callback contract that hands an AverageRatingActivity2 to the implementer.
 */
package app.listeners2;

public interface AverageRatingCallback {
    void onRatingReady(AverageRatingActivity2 averageRatingActivity);
}
