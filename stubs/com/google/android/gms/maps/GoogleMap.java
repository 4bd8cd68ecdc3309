// Stand-in for the Maps SDK's GoogleMap (play-services-maps): the map a SupportMapFragment shows.
// It keeps the markers and the camera the app sets (a camera animation ends at once: no frames are
// drawn here), draws the markers on a plain surface, and hands a tap to the marker there or else to
// the map's click listener, at the place the tap's point shows.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled;
    /** The surface the map is drawn on (SupportMapFragment's view), once it is made. */
    View view;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::redraw);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        camera = update.applyTo(camera);
        redraw();
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight(),
                view == null ? 1f : view.getResources().getDisplayMetrics().density);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    /** The visible markers, the highest z-index last (drawn on top, tapped first). */
    private List<Marker> shown() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.options.isVisible()) {
                shown.add(marker);
            }
        }
        shown.sort(Comparator.comparingDouble(marker -> marker.options.getZIndex()));
        return shown;
    }

    /** Where the marker's picture is drawn: left, top, right, bottom. */
    private float[] box(Projection projection, Marker marker) {
        Point at = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.options.getIcon() == null ? null : marker.options.getIcon().bitmap;
        float size = 24 * view.getResources().getDisplayMetrics().density;
        float width = icon == null ? size : icon.getWidth();
        float height = icon == null ? size : icon.getHeight();
        float left = at.x - marker.options.getAnchorU() * width;
        float top = at.y - marker.options.getAnchorV() * height;
        return new float[] {left, top, left + width, top + height};
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        for (Marker marker : shown()) {
            float[] box = box(projection, marker);
            if (marker.options.getIcon() != null && marker.options.getIcon().bitmap != null) {
                canvas.drawBitmap(marker.options.getIcon().bitmap, box[0], box[1], null);
            } else {
                canvas.drawOval(box[0], box[1], box[2], box[3], paint);
            }
        }
    }

    /** A tap at that point of the map's surface. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> shown = shown();
        for (int i = shown.size() - 1; i >= 0; i--) {
            float[] box = box(projection, shown.get(i));
            if (markerClickListener != null && x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]
                    && markerClickListener.onMarkerClick(shown.get(i))) {
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
