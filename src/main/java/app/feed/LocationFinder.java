/*
 * Finds the device location through the Play services fused location client and reports each
 * outcome to a LocationScreen. The constructor builds a client auto-managed by the activity, and
 * start connects it. onConnected first delivers a recent cached fix, then asks for one fresh
 * high-accuracy update, which arrives in onLocationChanged. dispatch maps each LocationState to
 * one LocationScreen call, and a failed connection becomes either not-found or no-internet
 * depending on the network. lastLocation is shared between these callbacks.
 */
package app.feed;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Objects;

import settings.NetworkUtils;

public class LocationFinder implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static and incremented for each instance, so each auto-managed client registers with a
     * distinct client id.
     */
    public static int requestCode = 1;
    public enum LocationState { LOCATION_CONSENT_DISAGREED, LOCATION_FOUND, LATLNG_NOT_FOUND, DOWNLOAD_LOCATION_LIST, NO_LOCATION_SCREEN, NO_LOCATION_PERMISSION_SCREEN, NO_INTERNET_SCREEN, SET_SEARCH_BUTTON_ENABLE, SET_SEARCH_BUTTON_DISABLED }
    public GoogleApiClient apiClient;
    public Context context;
    public LocationManager locationManager;
    public final String TAG = LocationFinder.class.getSimpleName();
    public LocationScreen listener;
    /**
     * The latest fix, set in onConnected from the cache and in onLocationChanged from a fresh
     * update. It stays null until a fix is known.
     */
    public Location lastLocation;

    public LocationFinder(AppCompatActivity activity, final LocationScreen screen) {
        this.context = activity;
        this.listener = screen;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        // Auto-management ties connect and disconnect to the activity lifecycle, and this instance
        // is given the failures that cannot be resolved.
        builder.enableAutoManage(activity, requestCode++, this);
        // A second failure listener that always shows not-found, added alongside this instance's
        // own onConnectionFailed(ConnectionResult).
        GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                screen.showNotFound();
            }
        };
        builder.addOnConnectionFailedListener(onConnectionFailedListener);
        apiClient = builder.build();
    }

    /**
     * With neither the GPS nor the network provider on, the no-permission screen is shown. With at
     * least one on, any location mode other than high accuracy shows the consent-disagreed screen,
     * and high accuracy dispatches nothing.
     */
    public void checkLocationState() {
        if (!isGpsEnabled() && !isNetworkEnabled()) {
            dispatch(LocationState.NO_LOCATION_PERMISSION_SCREEN);
        }
        else {
            if (!isHighAccuracyModeOn(context)) {
                dispatch(LocationState.LOCATION_CONSENT_DISAGREED);
            }
        }
    }

    /**
     * Connects the location client; the location arrives through onConnected.
     */
    public void start() {
        apiClient.connect();
    }

    /**
     * Checks only fine location, so a grant of coarse location alone returns false.
     */
    public boolean hasLocationAccess(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGpsEnabled() {
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    public boolean isHighAccuracyModeOn(Context context) {
        // location mode 3 is the high accuracy mode
        int state_OFF = 0;
        int state_CORRECT = 3;
        int locationMode = state_OFF;
        try {
            // A missing setting leaves locationMode at 0, so the method returns false.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode != state_OFF && locationMode == state_CORRECT;
    }

    public boolean isNetworkEnabled() {
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    /**
     * Each state triggers exactly one LocationScreen call. A null state matches no branch and does
     * nothing.
     */
    public final void dispatch(LocationState state) {
        Objects.toString(state);
        if (state == LocationState.LOCATION_FOUND) {
            listener.onLocationFound(lastLocation);
        }
        else if (state == LocationState.LATLNG_NOT_FOUND) {
            listener.showNotFound();
        }
        else if (state == LocationState.DOWNLOAD_LOCATION_LIST) {
            // This state requires lastLocation to be non-null, because its coordinates are read
            // directly.
            listener.downloadLocationList(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        else if (state == LocationState.NO_LOCATION_SCREEN) {
            listener.showNoLocationScreen();
        }
        else if (state == LocationState.NO_LOCATION_PERMISSION_SCREEN) {
            listener.showNoPermissionScreen();
        }
        else if (state == LocationState.NO_INTERNET_SCREEN) {
            listener.showNoInternetScreen();
        }
        else if (state == LocationState.SET_SEARCH_BUTTON_ENABLE) {
            listener.enableSearchButton();
        }
        else if (state == LocationState.SET_SEARCH_BUTTON_DISABLED) {
            listener.disableSearchButton();
        }
        else if (state == LocationState.LOCATION_CONSENT_DISAGREED) {
            listener.showConsentDisagreed();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // High-accuracy priority, a single update and a maximum wait of 300000 ms, as set by the calls below.
        LocationRequest location_request = LocationRequest.create();
        location_request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        location_request.setNumUpdates(1);
        location_request.setMaxWaitTime(300000L);
        // Without fine location permission the client stays connected, but no location is read or
        // requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
            lastLocation = fusedLocationProviderApi.getLastLocation(apiClient);
            if (lastLocation != null) {
                // For example, a fix taken 200000 ms ago is reported at once, while one taken
                // 400000 ms ago is skipped and only the fresh update is reported.
                long locationAge = System.currentTimeMillis() - lastLocation.getTime();
                if (locationAge < 300000) {  // if less than 5 minutes
                    listener.onLocationFound(lastLocation);
                }
            }
            // The update is requested even after a cached fix was reported, so the screen can
            // receive onLocationFound twice.
            fusedLocationProviderApi.requestLocationUpdates(apiClient, location_request, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection while the network is available counts as location not found; without
        // network, the no-internet screen is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            dispatch(LocationState.LATLNG_NOT_FOUND);
        }
        else {
            dispatch(LocationState.NO_INTERNET_SCREEN);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored before dispatching so that LOCATION_FOUND passes it on, and the search
        // button is enabled before the screen hears of the location.
        lastLocation = location;
        dispatch(LocationState.SET_SEARCH_BUTTON_ENABLE);
        dispatch(LocationState.LOCATION_FOUND);
    }
}
