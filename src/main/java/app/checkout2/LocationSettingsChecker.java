package app.checkout2;

import android.annotation.SuppressLint;
import android.location.Geocoder;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import app.checkout.listeners.AddressFinderCallback;
import locationcall.SettingsRemoteCall;
import locationclient.FusedLocationClient;
import locationclient.SettingsApiClient;
import playapi.ApiClient;
import playapi.ApiDescriptor;
import playcall.RemoteTaskCall;
import playtask.PendingTask;
import scheduling.DelegatingListener;
import com.google.android.gms.tasks.OnCompleteListener;

import java.util.ArrayList;

/**
 * Checks the device location settings before an address lookup; the host must be an
 * AddressFinderCallback.
 */
public class LocationSettingsChecker {

    public final LocationHost host;

    public interface LocationHost {
        void onCancel();
    }

    public LocationSettingsChecker(LocationHost host) {
        this.host = host;
    }

    @SuppressLint("MissingPermission")
    public final void checkLocationSettings() {
        // Without a geocoder there is no lookup, and loading is never turned on.
        if (!Geocoder.isPresent()) {
            return;
        }

        ((AddressFinderCallback) host).activity.setLoading(true);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.o1(100);
        locationRequest.n1(1);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(locationRequest);
        ApiClient<ApiDescriptor.Options.NoOptions> settingsClient = new SettingsApiClient(((AddressFinderCallback) host).activity);
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest(requests, false, false, null);
        RemoteTaskCall.Builder callBuilder = RemoteTaskCall.builder();
        callBuilder.remoteCall = new SettingsRemoteCall(locationSettingsRequest, 2);
        callBuilder.methodKey = 2426;
        PendingTask settingsTask = settingsClient.doRead(callBuilder.build());
        FusedLocationClient fusedLocationClient = new FusedLocationClient(((AddressFinderCallback) host).activity);
        // Both listeners are tied to the activity, so they are dropped if it stops before the task
        // ends.
        settingsTask.addSuccessListener(((AddressFinderCallback) host).activity, new OnCompleteListener(this, fusedLocationClient))
                .addFailureListener(((AddressFinderCallback) host).activity, new DelegatingListener(this, 10));

    }

    /**
     * Posts to the UI thread, so this may be called from a background callback.
     */
    public final void showMessage(int messageId) {
        ((AddressFinderCallback) host).activity.runOnUiThread(new UiTask(this, messageId, 0));
    }

}
