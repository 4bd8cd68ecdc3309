package app.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soltator.fragmentactivities.GoogleMapFragment;

import androidx.core.content.ContextCompat;

import icons.Assertions;

import mapsdk.MapController;
import mapsdk.MapReadyListener;

import messaging.CameraUpdates;

/**
 * Marker and camera setup run only when the fragment's place has both coordinates; otherwise only
 * the my-location layer may change.
 */
public final class MapReadyCallback implements MapReadyListener {
    public final GoogleMapFragment fragment;

    public MapReadyCallback(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(MapController map) {
        GoogleMapFragment fragment = this.fragment;
        int locationPermission = ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (locationPermission == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        // Latitude and longitude are checked for null separately because the LatLng constructor
        // takes primitives and would fail while unboxing.
        if (fragment.place != null && fragment.place.getLat() != null && fragment.place.getLng() != null) {
            LatLng latLng = new LatLng(fragment.place.getLat(), fragment.place.getLng());
            try {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.a = latLng;
                // Anchor (0.5, 0.75) puts the marker's horizontal center and three-quarters of its
                // height on the coordinate.
                markerOptions.x = 0.5F;
                markerOptions.y = 0.75F;
                markerOptions.q = Assertions.toMarkerIcon(fragment.bitmap);
                map.addMarker(markerOptions);
                // The camera jumps to zoom 15 first, then animates out to zoom 5 over 2000 ms.
                map.moveCamera(CameraUpdates.latLngZoom(latLng, 15.0f));
                map.animateCamera(CameraUpdates.zoom(5.0f), 2000, null);
            } catch (Exception ex) {
                Log.e("GoogleMapFragment", "Exception: ", ex);
            }
        }
    }
}
