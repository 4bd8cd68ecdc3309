// Stand-in for Google Play services' LocationSettingsResponse (play-services-location): the phone's location settings meet the request.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
