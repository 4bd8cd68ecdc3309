/*
 * Connects the camera preview engine to the app. The preview calls these CameraHost methods to
 * read and write camera settings, to draw a focus crosshair on each preview frame and to pass
 * captured image bytes back. Most settings live in the default shared preferences, and some of
 * them under keys built from the current cameraId. cameraId, zoomFactor and captureMode are held
 * only in fields. setCaptureMode rewrites the stored resolution and reopens the camera through the
 * controller's presenter when wine list mode is entered or left. onPictureTaken writes the bytes
 * to a file on a worker thread, hands the file to ImageSaver for database storage, and then shows
 * it through the controller on the UI thread.
 */
package app.camera.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Mode;

import app.callbacks.FileSelectionView;
import cameracontroller.CameraApi;
import cameracontroller.RawImage;
import androidx.core.content.ContextCompat;
import prefs.PreferenceKeys;
import preview.CameraController;
import preview.CameraHost;
import preview.PreviewListener;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.ImageFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sourceforge.ralsario.R;

/**
 * Proxy to be able to customize the camera view and logic to our likes.
 * Camera settings are stored in the default shared preferences.
 */
@SuppressWarnings("deprecation")
public class CameraAppInterface implements CameraHost {

    // The activity being the context
    public FragmentActivity activity;
    // The controller for showing and hiding UI elements etc.
    public final FileSelectionView controller;
    // The current capture mode
    public ViewMode captureMode;
    // The current camera zoom factor
    public int zoomFactor = 0;
    // Current camera id
    public int cameraId = 0;
    // Holds the paint used for drawing the focus crosshair
    public final StrokeStyle overlay;
    // HTC models that get the larger default resolution
    public static final List<String> htcModels = Arrays.asList("HTC One M9", "HTC_M9u", "0PJA2", "0PJA10", "HTC6535LVW");

    /**
     * When a saved bundle exists, cameraId and zoomFactor are read back from it and the stored
     * resolution is left as it was. On a fresh start a default resolution is written for the
     * current cameraId, which is still 0 at this point: 800 x 600 for the brand and model pairs
     * matched below, 640 x 480 for every other device.
     */
    public CameraAppInterface(final FragmentActivity activity, Bundle savedInstanceState, final FileSelectionView controller) {
        this.controller = controller;
        this.activity = activity;
        // onDrawPreview later reads its context, paint and presenter source back from this object,
        // so it has to exist before the first preview frame is drawn.
        this.overlay = new StrokeStyle(activity, controller);
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getInt("cameraId", 0);
            zoomFactor = savedInstanceState.getInt("zoom_factor", 0);
            float focus_distance = savedInstanceState.getFloat("focus_distance", 0.0f);
        } else {
            // Brand and model are compared with exact, case-sensitive equals, so only model
            // strings listed exactly in htcModels (or the single model paired with the second
            // brand) get the larger default.
            if (("htc".equals(Build.BRAND) && htcModels.contains(Build.MODEL)) || ("Sony".equals(Build.BRAND) && "G8441".equals(Build.MODEL))) {
                setCameraResolutionPref(800, 600);
            } else {
                setCameraResolutionPref(640, 480);
            }
        }
    }

    @Override
    public boolean getRequireLocationPref() {
        // This and getLocationPref below read separate boolean keys, and both give false when the
        // key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_require_location", false);
    }

    @Override
    public boolean getLocationPref() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_location", false);
    }

    @Override
    public Location getLocation() {
        throw new RuntimeException();
    }

    @Override
    public void setExposurePref(int exposure) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // This stores a String under "preference_exposure", the key that getExposurePref reads,
        // kept apart from the long stored by setExposureTimePref.
        editor.putString("preference_exposure", "" + exposure);
        editor.apply();
    }

    @Override
    public void clearSceneModePref() {
        // Once the key is removed, getSceneModePref falls back to its default "auto". The other
        // clear methods work the same way with their own keys and defaults.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.remove("preference_scene_mode");
        editor.apply();
    }

    @Override
    public void setVideoSizePref(int width, int height) {
        throw new RuntimeException();
    }

    @Override
    public CameraHost.MaxFileSize getMaxFileSize() {
        // A new object is built on each call, so callers can't change a shared value through it;
        // maxSize is always 0 here.
        CameraHost.MaxFileSize fileSize = new CameraHost.MaxFileSize();
        fileSize.maxSize = 0L;

        return fileSize;
    }

    @Override
    public boolean getDoubleTapCapturePref() {
        // One string key drives both this and getTouchCapturePref. "double" turns on only
        // double-tap capture, "single" turns on only single-tap capture, and the default "none" or
        // any other value turns on neither, so the two can never both be true.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_touch_capture", "none").equals("double");
    }

    @Override
    public void setColorEffectPref(String effect) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("preference_color_effect", effect);
        editor.apply();
    }

    /**
     * Sets the current capture mode.
     *
     * @param captureMode captureMode
     */
    public void setCaptureMode(ViewMode captureMode) {
        // The previous mode is kept before the field is overwritten, so the checks below can tell
        // entering wine list mode apart from leaving it.
        final ViewMode oldMode = this.captureMode;
        this.captureMode = captureMode;
        final CameraController cameraController = controller.getPresenter();
        // Only transitions that touch WINE_LIST do anything more than set the field. Leaving it
        // restores the default resolution. Setting it, even when it is already the current mode,
        // rescans the picture sizes. A switch between two other modes changes the field and
        // nothing else.
        if (!ViewMode.WINE_LIST.equals(captureMode) && ViewMode.WINE_LIST.equals(oldMode)) {
            // Restore the default resolution when leaving wine list mode
            if (("htc".equals(Build.BRAND) && htcModels.contains(Build.MODEL))) {
                // Only the htcModels check is applied on this path, so a device matched by the
                // constructor's second brand test gets 640 x 480 here.
                setCameraResolutionPref(800, 600);
            } else {
                setCameraResolutionPref(640, 480);
            }
            // Each branch writes the resolution preference first and then reopens, shows and
            // unpauses the preview, in the same order.
            cameraController.reopenCamera();
            cameraController.setPreviewVisible(true);
            cameraController.setPreviewPaused(false);
        } else if (ViewMode.WINE_LIST.equals(captureMode)) {
            // In wine list mode use the largest 4:3 picture size
            final List<CameraApi.Size> sizes = cameraController.getSupportedPictureSizes(false);
            // The default size is the baseline, so a supported size replaces it only if it is
            // exactly 4:3 and wider. With sizes 1920x1080, 4032x3024 and 1280x960, the first is
            // rejected (ratio about 1.78), 4032x3024 is taken, and 1280x960 is then too narrow.
            // The result is 4032x3024 whatever the list order.
            CameraApi.Size optimalSize = new CameraApi.Size(640, 480);
            if (("htc".equals(Build.BRAND) && htcModels.contains(Build.MODEL))) {
                optimalSize = new CameraApi.Size(800, 600);
            }
            if (sizes != null) {
                for (CameraApi.Size size : sizes) {
                    final double ratio = (double) size.width / size.height;
                    // The comparison is exact double equality. Sizes whose width/height divides to
                    // the same rounded double as 4.0/3.0 pass, for example 4032/3024 or 1600/1200,
                    // while a size such as 1920/1088 does not.
                    if (ratio == (4.0 / 3.0) && size.width > optimalSize.width) {
                        optimalSize = size;
                    }
                }
            }
            // The chosen size is stored as "width height" under the key for the current cameraId;
            // if no size qualified, the baseline is stored.
            setCameraResolutionPref(optimalSize.width, optimalSize.height);
            cameraController.reopenCamera();
            cameraController.setPreviewVisible(true);
            cameraController.setPreviewPaused(false);
        }
    }

    @Override
    public void setDurationPref(long duration) {
        throw new RuntimeException();
    }

    @Override
    public String getColorEffectPref() {
        // Returns "none" when no color effect has been stored or after clearColorEffectPref
        // removes the key.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_color_effect", "none");
    }

    @Override
    public void setExposureTimePref(long exposure_time) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Stored as a long under its own key, separate from the string kept by setExposurePref.
        editor.putLong("preference_exposure_time", exposure_time);
        editor.apply();
    }

    @Override
    public String getWhiteBalancePref() {
        // Defaults to "auto" when no value has been stored or after clearWhiteBalancePref.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_white_balance", "auto");
    }

    @Override
    public void setWhiteBalancePref(String white_balance) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("preference_white_balance", white_balance);
        editor.apply();
    }

    @Override
    public void clearIsoPref() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.remove("preference_iso");
        editor.apply();
    }

    @Override
    public void setVideoQualityPref(String video_quality) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The key depends on cameraId, so the quality is kept separately for each camera id.
        editor.putString(PreferenceKeys.getVideoQualityKey(cameraId, false), video_quality);
        editor.apply();
    }

    @Override
    public void onDrawPreview(Canvas canvas) {
        StrokeStyle style = overlay;
        // density converts the dp sizes below into pixels for this screen.
        float density = style.context.getResources().getDisplayMetrics().density;
        CameraController cameraController = style.styleProvider.getPresenter();
        // The crosshair is drawn only while a focus is pending, has succeeded or has failed; in
        // any other state nothing is drawn on the canvas.
        if (cameraController.isFocusWaiting() || cameraController.isFocusSuccess() || cameraController.isFocusFailed()) {
            long focusTime = cameraController.getFocusElapsedTime();
            // The normal and large half-sizes are 40 dp and 45 dp; the added 0.5 rounds them when
            // they are cast to int. At density 2.0 they come to 80.5 and 90.5 pixels.
            float size = 40.0F * density + 0.5F;
            float largeSize = density * 45.0F + 0.5F;
            // Animate the crosshair between the normal and the large size while focusing
            if (focusTime > 0L) {
                // The size grows from normal to large over the first 250 ms and shrinks back by
                // 500 ms, and progress is clamped at 1 after that. At density 2.0: 125 ms gives
                // progress 0.25 and alpha 0.5, so the size is 40.25 + 45.25 = 85.5. 250 ms gives
                // 90.5. Any time of 500 ms or more gives 80.5.
                float progress = focusTime / 500.0F;
                if (progress > 1.0F) {
                    progress = 1.0F;
                }
                float from;
                float to;
                if (progress < 0.5F) {
                    float alpha = progress * 2.0F;
                    from = (1.0F - alpha) * size;
                    to = alpha * largeSize;
                } else {
                    float alpha = (progress - 0.5F) * 2.0F;
                    from = (1.0F - alpha) * largeSize;
                    to = alpha * size;
                }
                size = to + from;
            }
            // The cast truncates, so 85.5 becomes a radius of 85 pixels.
            int radius = (int) size;
            // The color is green on success, red on failure, and the glass_bright resource color
            // while focus is still pending.
            if (cameraController.isFocusSuccess()) {
                style.paint.setColor(Color.rgb(20, 231, 21));
            } else if (cameraController.isFocusFailed()) {
                style.paint.setColor(Color.rgb(244, 67, 54));
            } else {
                Paint paint = style.paint;
                Context context = style.context;
                int glassBright = com.soltator.android.camera.R.color.glass_bright;
                paint.setColor(ContextCompat.getColor(context, glassBright));
            }
            // Stroke style is set on each draw so the corner lines are drawn as outlines.
            style.paint.setStyle(Paint.Style.STROKE);
            int centerX;
            int centerY;
            // The crosshair is centered on the touched focus point when there is one, and on the
            // middle of the canvas otherwise.
            if (cameraController.hasFocusArea) {
                Pair<Integer, Integer> focusPosition = new Pair<>(cameraController.focusScreenX, cameraController.focusScreenY);
                centerX = focusPosition.first;
                centerY = focusPosition.second;
            } else {
                centerX = canvas.getWidth() / 2;
                centerY = canvas.getHeight() / 2;
            }
            float left = centerX - radius;
            float top = centerY - radius;
            // Each corner bracket has two arms half a radius long, leaving a gap of one radius in
            // the middle of each side. With radius 80 at center (540, 960), the top edge is drawn
            // from 460 to 500 and from 580 to 620, at y = 880.
            float halfRadius = 0.5F * radius;
            float leftInner = (float) centerX - halfRadius;
            float rightInner = (float) centerX + halfRadius;
            float right = centerX + radius;
            float bottom = radius + centerY;
            float topInner = (float) centerY - halfRadius;
            float bottomInner = (float) centerY + halfRadius;
            // Corner brackets of the crosshair
            canvas.drawLine(left, top, leftInner, top, style.paint);
            canvas.drawLine(rightInner, top, right, top, style.paint);
            canvas.drawLine(left, bottom, leftInner, bottom, style.paint);
            canvas.drawLine(rightInner, bottom, right, bottom, style.paint);
            canvas.drawLine(left, top, left, topInner, style.paint);
            canvas.drawLine(left, bottomInner, left, bottom, style.paint);
            canvas.drawLine(right, top, right, topInner, style.paint);
            canvas.drawLine(right, bottomInner, right, bottom, style.paint);
            // The shared paint is set back to fill style once the lines are drawn.
            style.paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void setPhotoSizePref(int width, int height) {
        throw new RuntimeException();
    }

    @Override
    public void setVideoPref(boolean is_video) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Stored under a plain key, not a per-camera one, so it applies to every camera id.
        editor.putBoolean("is_video", is_video);
        editor.apply();
    }

    @Override
    public String getPreviewSizePref() {
        // Defaults to the "preference_preview_size_wysiwyg" string when nothing has been stored.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_preview_size", "preference_preview_size_wysiwyg");
    }

    @Override
    public String getIsoPref() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_iso", "auto");
    }

    @Override
    public void onCaptureStarted() {
        // Pairs with the hideProgress call at the start of onPictureTaken.
        controller.showProgress();
    }

    @Override
    public void clearExposurePref() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.remove("preference_exposure");
        editor.apply();
    }

    @Override
    public void clearColorEffectPref() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.remove("preference_color_effect");
        editor.apply();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public String getSceneModePref() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_scene_mode", "auto");
    }

    @Override
    public void clearExposureTimePref() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.remove("preference_exposure_time");
        editor.apply();
    }

    @Override
    public boolean getTouchCapturePref() {
        // True only for the exact value "single" (see getDoubleTapCapturePref).
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_touch_capture", "none").equals("single");
    }

    @Override
    public void setZoomPref(int new_zoom) {
        // Zoom is held only in memory; it survives recreation only through the "zoom_factor"
        // bundle value that the constructor reads.
        zoomFactor = new_zoom;
    }

    @Override
    public void setCameraResolutionPref(int width, int height) {
        // For example 800 and 600 are stored as "800 600". The key comes from cameraId, so
        // setCameraIdPref must already hold the intended camera before this is called.
        String resolution_value = width + " " + height;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(PreferenceKeys.getResolutionKey(cameraId), resolution_value);
        editor.apply();
    }

    @Override
    public boolean getShutterSoundPref() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_shutter_sound", false);
    }

    @Override
    public void setCameraBusy(boolean enabled, boolean done_full_image_or_messed_up) {
        // Only the enabled flag is passed to the controller; the second argument is ignored.
        controller.setBusy(enabled);
    }

    @Override
    public boolean onPictureTaken(final byte[] data, Date current_date) {
        // Runs on the calling thread before the background work starts, so the progress indicator
        // goes away at once.
        controller.hideProgress();

        // Writing and saving happen off the calling thread, and the method returns true without
        // waiting for the file to be written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageSaver imageSaver = new ImageSaver();
                // captureMode is read when the worker runs, so the mode in effect at that moment
                // decides how the image is stored.
                final ViewMode currentMode = captureMode;
                // SINGLE maps to Mode.LISTED and every other mode, null included, maps to
                // Mode.PERSISTED.
                final Mode mode = currentMode == ViewMode.SINGLE ? Mode.LISTED : Mode.PERSISTED;

                // When the controller reports that it is loading, the database save below is
                // skipped, but the image is still handed to showImage.
                final boolean isCancelled = controller.isLoading();
                File file = null;
                try {
                    File newFile = ImageFileHelper.createCameraFile();
                    // The finally block closes the stream even when write throws. An IOException
                    // from write or close falls to the catch blocks below.
                    OutputStream f = new FileOutputStream(newFile);
                    try {
                        f.write(data);
                    } finally {
                        f.close();
                    }
                    // file is set only after the bytes are written and the stream is closed. On a
                    // failure it stays null even though newFile may already exist on disk.
                    file = newFile;
                } catch (FileNotFoundException e) {
                    Log.e("ImageSaver", "File not found: " + e.getMessage());
                    e.printStackTrace();
                    CoreApplication.showToast(R.string.failed_to_save_photo);
                } catch (IOException e) {
                    Log.e("ImageSaver", "I/O error writing file: " + e.getMessage());
                    e.printStackTrace();
                    CoreApplication.showToast(R.string.failed_to_save_photo);
                }

                if (!isCancelled && file != null) {
                    imageSaver.saveImage(file, currentMode, mode);
                }
                final File finalFile = file;
                // showImage always runs on the UI thread, and it receives null when writing
                // failed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.showImage(finalFile);
                    }
                });
            }
        }).start();

        return true;
    }

    @Override
    public boolean useCamera2() {
        // If the tweak is overridden by string it always returns true if we run on devices in array
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getString(FeatureFlag.force_camera2)) && Arrays.asList(AppConfigManager.getInstance().getString(FeatureFlag.force_camera2).split(",")).contains(Build.MODEL)) {
            return true;
        }

        // Without a model match, Camera2 is used only when the use_camera2 flag value is exactly
        // 1.
        return AppConfigManager.getInstance().getLong(FeatureFlag.use_camera2) == 1;
    }

    @Override
    public void clearWhiteBalancePref() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.remove("preference_white_balance");
        editor.apply();
    }

    @Override
    public int getImageQualityPref() {
        // The quality is stored as a string. A value that can't be parsed is logged and replaced
        // by 95, the same as the default.
        final String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_quality", "95");
        int quality = 95;
        try {
            quality = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            Log.e("MyApplicationInterface", "image_quality_s invalid format: " + string);
        }

        return quality;
    }

    @Override
    public int getZoomPref() {
        return zoomFactor;
    }

    @Override
    public void setFocusPref(String focus_value, boolean is_video) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The key combines cameraId and the video flag, so photo and video focus values are kept
        // apart for each camera.
        editor.putString(PreferenceKeys.getFocusKey(cameraId, is_video), focus_value);
        editor.apply();
    }

    @Override
    public String getFocusPref(boolean is_video) {
        // Returns an empty string when no focus value has been stored for this camera and mode.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(PreferenceKeys.getFocusKey(cameraId, is_video), "");
    }

    @Override
    public void setFlashPref(String flash_value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Stored per camera id. getFlashPref reads the same key and defaults to "flash_off".
        editor.putString(PreferenceKeys.getFlashKey(cameraId), flash_value);
        editor.apply();
    }

    @Override
    public void setIsoPref(String iso) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("preference_iso", iso);
        editor.apply();
    }

    @Override
    public void setSceneModePref(String scene_mode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("preference_scene_mode", scene_mode);
        editor.apply();
    }

    @Override
    public String getFlashPref() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(PreferenceKeys.getFlashKey(cameraId), "flash_off");
    }

    @Override
    public int getExposurePref() {
        int min_exposure = 0;
        // A value that can't be parsed yields 0 without logging, unlike getImageQualityPref.
        String value = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_exposure", "0");
        try {
            min_exposure = Integer.parseInt(value);
        } catch (NumberFormatException exception) {
        }

        return min_exposure;
    }

    @Override
    public int getCameraIdPref() {
        return cameraId;
    }

    @Override
    public Uri getOutputUri() {
        throw new RuntimeException();
    }

    @Override
    public void setCameraIdPref(int camera_id) {
        // Changing the id switches which per-camera keys the later flash, focus, resolution and
        // video quality calls read and write.
        cameraId = camera_id;
    }

    // Unused interface methods

    @Override
    public boolean isRawPref() {
        return false;
    }

    @Override
    public boolean isBurstPref() {
        return false;
    }

    @Override
    public boolean isExpoBracketingPref() {
        return false;
    }

    @Override
    public boolean onRawBurstPictureTaken(List<RawImage> raw_images, Date current_date) {
        return false;
    }

    @Override
    public boolean getFaceDetectionPref() {
        return false;
    }

    @Override
    public String getVideoMaxDurationPref() {
        return "0";
    }

    @Override
    public boolean getForce4KPref() {
        return false;
    }

    @Override
    public boolean getVideoStabilizationPref() {
        return false;
    }

    @Override
    public void cameraClosed() {
    }

    @Override
    public String getRecordAudioSourcePref() {
        return "audio_src_camcorder";
    }

    @Override
    public boolean getPausePreviewPref() {
        return false;
    }

    @Override
    public long getRepeatIntervalPref() {
        return 0;
    }

    @Override
    public String getVideoBitratePref() {
        return null;
    }

    @Override
    public int getBurstCountPref() {
        return 0;
    }

    @Override
    public boolean getRecordAudioPref() {
        return false;
    }

    @Override
    public void stoppedVideo() {
    }

    @Override
    public void setUsingCamera2(boolean using_camera2) {
    }

    @Override
    public String getVideoFpsPref() {
        return null;
    }

    @Override
    public float getCalibratedLevelAngle() {
        return 0;
    }

    @Override
    public long getTimerPref() {
        return 0;
    }

    @Override
    public void startingVideo() {
    }

    @Override
    public boolean getShowToastsPref() {
        return false;
    }

    @Override
    public boolean getStartupFocusPref() {
        return false;
    }

    @Override
    public Pair<Integer, Integer> getVideoResolution(CameraHost.VideoQualityHandler video_quality_handler) {
        return null;
    }

    @Override
    public boolean onRawPictureTaken(RawImage raw_image, Date current_date) {
        return false;
    }

    @Override
    public void setTestMode(boolean is_test) {
    }

    @Override
    public void startedVideo() {
    }

    @Override
    public String getRecordAudioChannelsPref() {
        return "audio_default";
    }

    @Override
    public CameraHost.Callback getCallback() {
        return null;
    }

    @Override
    public String getRepeatPref() {
        return "1";
    }

    @Override
    public void stoppingVideo() {
    }

    @Override
    public void onFailedReconnect() {
    }

    @Override
    public boolean hasPausedPreview() {
        return false;
    }

    @Override
    public void onFailedCreateVideoFile() {
    }

    @Override
    public String getVideoFormatPref() {
        return "preference_video_output_format_default";
    }

    @Override
    public void addPreviewListener(PreviewListener listener) {
    }

    @Override
    public void removePreviewListener(PreviewListener listener) {
    }

    @Override
    public String getPreviewRotationPref() {
        return "default";
    }

    @Override
    public boolean canTakeNewPhoto() {
        return true;
    }

    @Override
    public void setQualityIndex(int quality) {
    }

    @Override
    public boolean useCamera2FakeFlash() {
        return false;
    }

    @Override
    public boolean isSizeSupported(int width, int height) {
        return false;
    }

    @Override
    public void onVideoRecordStartError() {
    }

    @Override
    public double getExposureStopsPref() {
        return 2.0;
    }

    @Override
    public float getFocusDistancePref() {
        return 0;
    }

    @Override
    public boolean isTestAlwaysFocus() {
        return false;
    }

    @Override
    public File createOutputVideoFile(String extension) {
        return null;
    }

    @Override
    public boolean getVideoLowPowerCheckPref() {
        return false;
    }

    @Override
    public Uri createOutputVideoUri(String extension) throws IOException {
        return null;
    }

    @Override
    public boolean onBurstPictureTaken(List<byte[]> images, Date current_date) {
        return false;
    }

    @Override
    public String getVideoCaptureRatePref() {
        return null;
    }

    @Override
    public boolean canSaveImage() {
        return true;
    }

    @Override
    public int getExpoBracketingImageCountPref() {
        return 1;
    }

    @Override
    public String getStampPref() {
        return "";
    }

    @Override
    public int getRotationOffset() {
        return 0;
    }

    @Override
    public int getImageBufferCountPref() {
        // A fixed value is returned regardless of any stored preference;
        // getNoiseReductionCountPref below also returns a fixed 3.
        return 3;
    }

    @Override
    public void timerBeep() {
    }

    @Override
    public void onPreviewAngleChanged(float preview_angle, boolean has_level_angle) {
    }

    @Override
    public boolean getShowFaceFramesPref() {
        return false;
    }

    @Override
    public void onContinuousFocusMove() {
    }

    @Override
    public float getCalibratedPitchAngle() {
        return 0;
    }

    @Override
    public int getNoiseReductionCountPref() {
        return 3;
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoSaved(CameraHost.Callback cb, Uri uri, String name) {
    }

    @Override
    public void onPhotoSaved(CameraHost.Callback cb, Uri uri, String name) {
    }

    @Override
    public void onVideoRecordStopError() {
    }

    @Override
    public void onCaptureCompleted() {
    }

    @Override
    public boolean useCamera2FastBurst() {
        return false;
    }

    @Override
    public void onCameraSetup() {
    }

    @Override
    public boolean usePhotoVideoRecording() {
        return false;
    }

    @Override
    public CameraApi.Listener getCameraListener() {
        return null;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public float getCalibratedAngle(boolean a) {
        return 0;
    }

    @Override
    public String getVideoProfilePref() {
        return "default";
    }

    @Override
    public String getLockOrientationPref() {
        // Orientation is always reported as "portrait", whatever is in the preferences.
        return "portrait";
    }

    @Override
    public boolean getOptimiseForDroPref() {
        return false;
    }

    @Override
    public Uri createOutputVideoDocumentUri(String extension) {
        return null;
    }

    @Override
    public int getWhiteBalanceTemperaturePref() {
        return 0;
    }

    @Override
    public int getAudioDelayPref() {
        return 0;
    }

    @Override
    public void turnFrontScreenFlashOn() {
    }

    @Override
    public double getVideoCaptureRateFactor() {
        return 0;
    }

    @Override
    public boolean getVideoFlashPref() {
        return false;
    }

    @Override
    public void onDocumentSaved(CameraHost.Callback cb, Uri uri, String name) {
    }

    @Override
    public float getZoomRatioPref() {
        return 0;
    }

    @Override
    public boolean getHighSpeedPref() {
        return false;
    }

    @Override
    public long getVideoMaxFileSizePref() {
        return 0;
    }

    @Override
    public boolean allowZoom() {
        // Zoom is allowed, and its value is carried only by zoomFactor through setZoomPref and
        // getZoomPref.
        return true;
    }

    @Override
    public long getMaxDurationMillis() {
        return 0;
    }

    @Override
    public int getVideoQualityIndex() {
        return 0;
    }

    @Override
    public void onVideoInfo(int info) {
    }

    @Override
    public boolean isPreviewEnabled() {
        return true;
    }
}
