/*
 * Callback that receives the location-picker screen a location was picked from.
 */
package app.checkout.listeners;

import com.soltator.checkout.activities.LocationPickerActivity;

public interface LocationPickerCallback {
    void onLocationPicked(LocationPickerActivity callingActivity);
}
