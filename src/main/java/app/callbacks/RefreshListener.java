/*
 * Two no-argument callbacks, one signalling that a refresh has started and one that it has
 * finished.
 */
package app.callbacks;

public interface RefreshListener {
     void onRefreshStarted();
     void onRefreshFinished();
}
