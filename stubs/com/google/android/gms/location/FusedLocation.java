// Stand-in for Google Play services' fused location provider (play-services-location): Play
// services, its host, is missing here. The phone's position is the one Robolectric's
// LocationManager holds: the newest fix of its providers. A client of LocationServices.API connects
// while the phone's location is on (otherwise the API is unavailable) and hands over that position,
// now and as it changes.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class FusedLocation implements Api.Client, FusedLocationProviderClient, SettingsClient {
    static final Api.ClientKey<FusedLocation> KEY = new Api.ClientKey<>();

    static final Api.AbstractClientBuilder<FusedLocation, Api.ApiOptions.NoOptions> BUILDER =
            new Api.AbstractClientBuilder<FusedLocation, Api.ApiOptions.NoOptions>() {
                @Override
                public FusedLocation buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                                 ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
                    return new FusedLocation(context, looper, callbacks);
                }
            };

    private final LocationManager manager;
    private final Handler handler;
    private final ConnectionCallbacks callbacks;
    private final List<android.location.LocationListener> updates = new ArrayList<>();
    private boolean connected;

    FusedLocation(Context context, Looper looper, ConnectionCallbacks callbacks) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    /** The phone's position: the newest fix its location providers hold, or null. */
    Location lastLocation() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** The position now, then each new fix of the phone's providers, on the looper, as many times as the request asks. */
    void requestUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        android.location.LocationListener forward = new android.location.LocationListener() {
            int left = request.numUpdates;

            @Override
            public void onLocationChanged(Location location) {
                if (left > 0) {
                    left--;
                    listener.onLocationChanged(location);
                }
                if (left == 0) {
                    manager.removeUpdates(this);
                    updates.remove(this);
                }
            }
        };
        updates.add(forward);
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, 0L, 0f, forward, looper);
            }
        }
        Location now = lastLocation();
        if (now != null) {
            new Handler(looper).post(() -> forward.onLocationChanged(now));
        }
    }

    @Override
    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastLocation());
    }

    @Override
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if (manager.isLocationEnabled()) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        // LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: no dialog here turns location on.
        return Tasks.forException(new ApiException(new Status(8502, "Location is off")));
    }

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progress) {
        handler.post(() -> {
            connected = manager.isLocationEnabled();
            progress.onReportServiceBinding(new ConnectionResult(connected ? ConnectionResult.SUCCESS : ConnectionResult.API_UNAVAILABLE));
            if (connected) {
                callbacks.onConnected(null);
            }
        });
    }

    @Override
    public void disconnect() {
        connected = false;
        for (android.location.LocationListener forward : updates) {
            manager.removeUpdates(forward);
        }
        updates.clear();
    }

    @Override
    public void disconnect(String reason) {
        disconnect();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public String getEndpointPackageName() {
        return null;
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        callbacks.onSignOutComplete();
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }
}
