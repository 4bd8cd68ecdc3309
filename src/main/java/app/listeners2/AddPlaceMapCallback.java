package app.listeners2;

import androidx.core.content.ContextCompat;
import crash.CrashReporter;
import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.soltator.activities.AddPlaceActivity;

import app.feed.GoogleSignInHelper;

import scheduling.AddPlaceTask;

public class AddPlaceMapCallback implements q7.c_2 {

    private final AddPlaceActivity activity;

    public AddPlaceMapCallback(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void o(q7.a_2 googleMap) {

        activity.map = googleMap;

        // The my-location layer and camera move run only when either location permission is
        // granted; a result of 0 means granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == 0
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            activity.map.f(true);

            GoogleSignInHelper helper = new GoogleSignInHelper(activity.getBaseContext());
            helper.callback = activity;
            // Without a client or fine permission, location stays null and the next line throws,
            // so the camera stays put and the exception is logged and reported.
            Location location = null;
            helper.signIn(null);

            try {
                Context baseContext = activity.getBaseContext();
                // The last location is only read with a client and the fine location permission.
                if (helper.apiClient != null
                        && ContextCompat.checkSelfPermission(baseContext, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                    location = m7.g_2.b.getLastLocation(helper.apiClient);
                }
                // The camera first jumps to zoom 13 at the last location, then moves to the same
                // point at zoom 17 with no tilt or bearing.
                activity.map.b(ng.k_2.J(new LatLng(location.getLatitude(), location.getLongitude()), 13f));
                LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition cameraPosition = new CameraPosition(locationLatLng, 17f, 0f, 0f);
                l7.c_2 cameraUpdate;
                try {
                    cameraUpdate = new l7.c_2(ng.k_2.Y().d0(cameraPosition));
                } catch (RemoteException e) {
                    throw new s7.b_2(e);
                }
                activity.map.b(cameraUpdate);
            } catch (Exception exc) {
                Log.e("AddPlaceActivity", "Exception: " + exc);
                CrashReporter.getInstance().recordException(exc);
            }
        }

        // This setting and the task below are applied whether or not location permission was
        // granted.
        try {
            activity.map.a.t(true);
        } catch (RemoteException e) {
            throw new s7.b_2(e);
        }
        activity.map.g(new AddPlaceTask(activity, 6));

    }

}
