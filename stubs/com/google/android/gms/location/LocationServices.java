// Stand-in for Google Play services' LocationServices (play-services-location): the location API,
// the fused location provider and the settings check, all answered by FusedLocation.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API", FusedLocation.BUILDER, FusedLocation.KEY);

    /** Its calls take a client built with API (the client's own lookup fails otherwise, as Play services' does). */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return client.getClient(FusedLocation.KEY).lastLocation();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            return requestLocationUpdates(client, request, listener, Looper.myLooper());
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener, Looper looper) {
            client.getClient(FusedLocation.KEY).requestUpdates(request, listener, looper);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocation(context, Looper.getMainLooper(), null);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new FusedLocation(context, Looper.getMainLooper(), null);
    }
}
