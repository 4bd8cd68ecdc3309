/*
 * Sets up a Google map for its fragment once the map is ready. It turns on the my-location layer
 * if fine location permission is granted. If the fragment's place has both coordinates, it puts a
 * marker drawn from the fragment's bitmap there and moves the camera to it. The place and bitmap
 * are read at callback time, so the marker appears only if they are already set when the map
 * finishes loading.
 */
package app.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soltator.fragmentactivities.GoogleMapFragment;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public final class MapReadyCallback implements OnMapReadyCallback {
    public final GoogleMapFragment fragment;

    public MapReadyCallback(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        GoogleMapFragment fragment = this.fragment;
        int locationPermission = ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        // setMyLocationEnabled needs the location permission, so the layer is enabled only when
        // the check returns granted.
        if (locationPermission == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        if (fragment.place != null && fragment.place.getLat() != null && fragment.place.getLng() != null) {
            LatLng latLng = new LatLng(fragment.place.getLat(), fragment.place.getLng());
            try {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                // The anchor centres the icon horizontally and puts the map point three quarters
                // of the way down the image.
                markerOptions.anchor(0.5F, 0.75F);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(fragment.bitmap));
                map.addMarker(markerOptions);
                // The camera jumps to zoom 15 on the place, then the next call animates out to
                // zoom 5 over 2000 ms around that same centre.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                map.animateCamera(CameraUpdateFactory.zoomTo(5.0f), 2000, null);
            } catch (Exception ex) {
                Log.e("GoogleMapFragment", "Exception: ", ex);
            }
        }
    }
}
