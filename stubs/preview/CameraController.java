package preview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cameracontroller.CameraApi;

/**
 * Stand-in for the camera engine's preview (the engine is not in the tree and no registry serves
 * it; no camera device can be had here): shows a plain black preview in the given container,
 * offers one 640x480 picture size and no flash, and a picture taken is a black JPEG of the
 * chosen resolution handed to the host as a captured photo.
 */
public class CameraController {

    public final CameraHost host;
    public final View previewView;
    /** The opened device; the stand-in opens none. */
    public CameraApi cameraDevice;
    public int focusScreenX;
    public int focusScreenY;
    public boolean hasFocusArea;
    public boolean shutterSoundAvailable;
    public List<String> supportedFlashModes = new ArrayList<>();
    public String flashMode = "flash_off";
    public boolean paused;
    public boolean closing;
    public int pictureWidth = 640;
    public int pictureHeight = 480;

    public CameraController(CameraHost host, ViewGroup parent) {
        this.host = host;
        previewView = new View(host.getContext());
        previewView.setBackgroundColor(Color.BLACK);
        parent.addView(previewView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getPreviewView() {
        return previewView;
    }

    public List<CameraApi.Size> getSupportedPictureSizes(boolean allowHighResolution) {
        return Collections.singletonList(new CameraApi.Size(640, 480));
    }

    /** Reads the resolution the host keeps for the camera (as "width height"). */
    public void reopenCamera() {
        String resolution = android.preference.PreferenceManager.getDefaultSharedPreferences(host.getContext())
                .getString(prefs.PreferenceKeys.getResolutionKey(host.getCameraIdPref()), "640 480");
        String[] parts = resolution.split(" ");
        pictureWidth = Integer.parseInt(parts[0]);
        pictureHeight = Integer.parseInt(parts[1]);
    }

    public void onCameraOpened() {
        reopenCamera();
    }

    /** Turns to the other camera (front or back) the host keeps the id of. */
    public void switchCamera() {
        host.setCameraIdPref(host.getCameraIdPref() == 0 ? 1 : 0);
        reopenCamera();
    }

    public void restartPreview() {
        paused = false;
    }

    public void setPreviewVisible(boolean visible) {
        previewView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPreviewEnabled(boolean enabled, boolean keepSurface) {
        setPreviewVisible(enabled);
    }

    /** The screen is going away; the stand-in holds no camera to release, it only keeps the flag. */
    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public void setPreviewPaused(boolean paused) {
        this.paused = paused;
    }

    public void pausePreview(boolean stopPreview) {
        paused = true;
    }

    public void resumePreview() {
        reopenCamera();
        paused = false;
    }

    public void setCustomSizeEnabled(boolean enabled) {
    }

    public void setAutoSizeEnabled(boolean enabled) {
    }

    public boolean supportsFlash() {
        return !supportedFlashModes.isEmpty();
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        host.setFlashPref(flashMode);
    }

    public String getFocusMode() {
        return "focus_mode_auto";
    }

    /** A touch sets the focus point; the stand-in focuses at once. */
    public void handleTouch(MotionEvent event) {
        focusScreenX = (int) event.getX();
        focusScreenY = (int) event.getY();
        hasFocusArea = true;
    }

    public boolean isFocusWaiting() {
        return false;
    }

    public boolean isFocusSuccess() {
        return false;
    }

    public boolean isFocusFailed() {
        return false;
    }

    public long getFocusElapsedTime() {
        return 0L;
    }

    public void onAccelerometerChanged(SensorEvent event) {
    }

    public void onMagneticFieldChanged(SensorEvent event) {
    }

    public void takePicture(boolean photoSnapshot, boolean continuousFastBurst) {
        if (paused || !host.canTakeNewPhoto()) {
            return;
        }
        host.onCaptureStarted();
        Bitmap bitmap = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.RGB_565);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, host.getImageQualityPref(), out);
        host.onPictureTaken(out.toByteArray(), new Date());
        host.onCaptureCompleted();
    }
}
