/*
 * Receives the outcomes that LocationFinder.dispatch reports, with one method for each screen
 * state or search button change.
 */
package app.feed;

import android.location.Location;

public interface LocationScreen {
    void onLocationFound(Location lastLocation);
    void showNotFound();
    void downloadLocationList(double latitude, double longitude);
    void showNoLocationScreen();
    void showNoPermissionScreen();
    void showNoInternetScreen();
    void enableSearchButton();
    void disableSearchButton();
    void showConsentDisagreed();
}
