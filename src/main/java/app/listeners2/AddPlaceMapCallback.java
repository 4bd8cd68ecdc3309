/*
 * Sets up the add-place screen's map once Google Maps hands it over. It stores the map on the
 * activity. If either location permission is granted, it turns on the my-location layer, signs in
 * through a helper and moves the camera to the last known location. It then registers a tap
 * handler that replaces any marker with one at the tapped point, writes the point's coordinates
 * into the activity and re-evaluates the add menu item. The activity's map, coordinate fields,
 * marker flag and icon, name input, category button and menu item are shared state read or written
 * here.
 */
package app.listeners2;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import crash.CrashReporter;
import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soltator.activities.AddPlaceActivity;

import app.feed.GoogleSignInHelper;


public class AddPlaceMapCallback implements OnMapReadyCallback {

    private final AddPlaceActivity activity;

    public AddPlaceMapCallback(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored on the activity first, because every later step and the tap handler reach the map
        // through the activity rather than the parameter.
        activity.map = googleMap;

        // A coarse-only grant still enables the location layer, but it skips the last-location
        // read below, which also needs fine permission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            activity.map.setMyLocationEnabled(true);

            // The helper gets the activity and signs in before its client is read; apiClient is
            // null-checked below before use.
            GoogleSignInHelper helper = new GoogleSignInHelper(activity.getBaseContext());
            helper.activity = activity;
            Location location = null;
            helper.signIn(null);

            try {
                Context baseContext = activity.getBaseContext();
                // The last location is only read with a client and the fine location permission.
                if (helper.apiClient != null
                        && ContextCompat.checkSelfPermission(baseContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    location = LocationServices.FusedLocationApi.getLastLocation(helper.apiClient);
                }
                // The camera is first placed at zoom 13 and then replaced by a position at zoom 17
                // with no tilt or bearing, so the zoom-17 view is what remains.
                activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13f));
                LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition cameraPosition = new CameraPosition(locationLatLng, 17f, 0f, 0f);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                activity.map.moveCamera(cameraUpdate);
            } catch (Exception exc) {
                // A failure while reading the location or moving the camera is logged and
                // reported, and setup still goes on to buildings and the tap handler.
                Log.e("AddPlaceActivity", "Exception: " + exc);
                CrashReporter.getInstance().recordException(exc);
            }
        }

        activity.map.setBuildingsEnabled(true);
        // A tap on the map places the new place's marker there (AddPlaceTask kind 6, written in
        // place): the saved position is the tapped one, and ADD is checked again on the same three
        // conditions as a name's edit or a category's choice.
        activity.map.setOnMapClickListener(latLng -> {
            // Clearing the whole map keeps at most one marker, since each tap removes the previous
            // one before adding its own.
            activity.map.clear();
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            // Without a custom icon, the marker keeps the map's default look.
            if (activity.markerIcon != null) {
                markerOptions.icon(activity.markerIcon);
            }
            activity.map.addMarker(markerOptions);
            activity.latitudeValue = latLng.latitude;
            activity.longitudeValue = latLng.longitude;
            activity.markerPlaced = true;
            // Skipped while the menu item doesn't exist yet. For example, a name of only spaces
            // trims to empty and keeps ADD disabled even after a tap.
            if (activity.addMenuItem != null) activity.addMenuItem.setEnabled(
                    activity.nameInput.getText().toString().trim().length() > 0 && activity.categoryButton.getText().toString().trim().length() > 0 && activity.markerPlaced);
        });

    }

}
