/*
 * Fills in an address from the device position. It checks that location settings allow a
 * high-accuracy fix, reads the last known location, reverse-geocodes it on a background thread and
 * posts the first address back to the UI thread. When there is no position or no address, the host
 * is cancelled, directly or through a UiTask message. The host must be an AddressFinderCallback,
 * since every step casts it to reach the activity.
 */
package app.checkout2;

import android.annotation.SuppressLint;
import android.location.Geocoder;

import android.location.Address;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.soltator.checkout.R;
import com.soltator.checkout.activities.AddressFinderActivity;

import app.checkout.listeners.AddressFinderCallback;
import app.dispatch2.TaskRunnable;
import scheduling.DelegatingListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;

public class LocationSettingsChecker {

    /**
     * Cast to AddressFinderCallback before use, so any other LocationHost implementation fails
     * with ClassCastException.
     */
    public final LocationHost host;

    public interface LocationHost {
        void onCancel();
    }

    public LocationSettingsChecker(LocationHost host) {
        this.host = host;
    }

    @SuppressLint("MissingPermission")
    public final void checkLocationSettings() {
        // Without a Geocoder backend nothing happens, and the loading state is never turned on.
        if (!Geocoder.isPresent()) {
            return;
        }

        ((AddressFinderCallback) host).activity.setLoading(true);
        AddressFinderActivity activity = ((AddressFinderCallback) host).activity;
        // Used only to describe the needed settings, a single high-accuracy update, for the
        // settings check; no location updates are requested.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setNumUpdates(1);
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(activity).checkLocationSettings(locationSettingsRequest);
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // Both listeners are tied to the activity, so they are dropped if it stops before the task
        // ends. With the settings on, the last known position is turned into an address off the
        // main thread and published (TaskRunnable kind 7).
        settingsTask.addOnSuccessListener(activity, response -> fusedLocationClient.getLastLocation().addOnSuccessListener(activity, location -> {
            // getLastLocation gives null when no fix is cached, so the user sees the message and
            // the host is cancelled.
            if (location == null) {
                showMessage(R.string.soltator_needs_permission_to_use_your_location);
                return;
            }
            // Geocoder.getFromLocation blocks on I/O, so it runs on a fresh single-thread executor
            // instead of the main thread.
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    // Asks for at most one result, and only the first address is published.
                    List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        activity.runOnUiThread(new TaskRunnable(this, addresses.get(0), 7));
                        return;
                    }
                } catch (IOException e) {
                    // the position could not be turned into an address
                }
                // Reached for an empty result or an IOException. onCancel then runs on the
                // background thread, not the UI thread.
                host.onCancel();
            });
        })).addOnFailureListener(activity, new DelegatingListener(this, 10));

    }

    /**
     * Posts a UiTask of kind 0, which shows the message in a red snackbar and then cancels the
     * host.
     */
    public final void showMessage(int messageId) {
        ((AddressFinderCallback) host).activity.runOnUiThread(new UiTask(this, messageId, 0));
    }

}
