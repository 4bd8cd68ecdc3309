// Stand-in for the Maps SDK's Marker (play-services-maps): a marker on a map (GoogleMap.addMarker),
// kept as its options; a change redraws the map.
package com.google.android.gms.maps.model;

public final class Marker {
    public final MarkerOptions options;
    private final Runnable redraw;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
        redraw.run();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
        redraw.run();
    }

    /** A removed marker is no longer shown nor tapped. */
    public void remove() {
        options.visible(false);
        redraw.run();
    }
}
