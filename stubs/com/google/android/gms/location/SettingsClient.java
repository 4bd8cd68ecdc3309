// Stand-in for Google Play services' SettingsClient (play-services-location); FusedLocation answers it.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

public interface SettingsClient {
    Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request);
}
