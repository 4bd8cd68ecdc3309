package preview;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.util.Pair;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import cameracontroller.CameraApi;
import cameracontroller.RawImage;

/**
 * Stand-in for the camera engine's application interface (the engine is not in the tree and no
 * registry serves it): the settings and events the app's host (app.camera.ui.CameraAppInterface)
 * answers for the preview, as that host implements them.
 */
public interface CameraHost {

    /** Size limit for a capture; 0 sets none. */
    class MaxFileSize {
        public long maxSize;
    }

    /** Chooses among the video qualities (no video is recorded here). */
    interface VideoQualityHandler {
    }

    /** Receives where a saved photo or video went. */
    interface Callback {
    }

    boolean getRequireLocationPref();
    boolean getLocationPref();
    Location getLocation();
    void setExposurePref(int exposure);
    void clearSceneModePref();
    void setVideoSizePref(int width, int height);
    MaxFileSize getMaxFileSize();
    boolean getDoubleTapCapturePref();
    void setColorEffectPref(String effect);
    void setDurationPref(long duration);
    String getColorEffectPref();
    void setExposureTimePref(long exposure_time);
    String getWhiteBalancePref();
    void setWhiteBalancePref(String white_balance);
    void clearIsoPref();
    void setVideoQualityPref(String video_quality);
    void onDrawPreview(Canvas canvas);
    void setPhotoSizePref(int width, int height);
    void setVideoPref(boolean is_video);
    String getPreviewSizePref();
    String getIsoPref();
    void onCaptureStarted();
    void clearExposurePref();
    void clearColorEffectPref();
    Context getContext();
    String getSceneModePref();
    void clearExposureTimePref();
    boolean getTouchCapturePref();
    void setZoomPref(int new_zoom);
    void setCameraResolutionPref(int width, int height);
    boolean getShutterSoundPref();
    void setCameraBusy(boolean enabled, boolean done_full_image_or_messed_up);
    boolean onPictureTaken(final byte[] data, Date current_date);
    boolean useCamera2();
    void clearWhiteBalancePref();
    int getImageQualityPref();
    int getZoomPref();
    void setFocusPref(String focus_value, boolean is_video);
    String getFocusPref(boolean is_video);
    void setFlashPref(String flash_value);
    void setIsoPref(String iso);
    void setSceneModePref(String scene_mode);
    String getFlashPref();
    int getExposurePref();
    int getCameraIdPref();
    Uri getOutputUri();
    void setCameraIdPref(int camera_id);
    boolean isRawPref();
    boolean isBurstPref();
    boolean isExpoBracketingPref();
    boolean onRawBurstPictureTaken(List<RawImage> raw_images, Date current_date);
    boolean getFaceDetectionPref();
    String getVideoMaxDurationPref();
    boolean getForce4KPref();
    boolean getVideoStabilizationPref();
    void cameraClosed();
    String getRecordAudioSourcePref();
    boolean getPausePreviewPref();
    long getRepeatIntervalPref();
    String getVideoBitratePref();
    int getBurstCountPref();
    boolean getRecordAudioPref();
    void stoppedVideo();
    void setUsingCamera2(boolean using_camera2);
    String getVideoFpsPref();
    float getCalibratedLevelAngle();
    long getTimerPref();
    void startingVideo();
    boolean getShowToastsPref();
    boolean getStartupFocusPref();
    Pair<Integer, Integer> getVideoResolution(VideoQualityHandler video_quality_handler);
    boolean onRawPictureTaken(RawImage raw_image, Date current_date);
    void setTestMode(boolean is_test);
    void startedVideo();
    String getRecordAudioChannelsPref();
    Callback getCallback();
    String getRepeatPref();
    void stoppingVideo();
    void onFailedReconnect();
    boolean hasPausedPreview();
    void onFailedCreateVideoFile();
    String getVideoFormatPref();
    void addPreviewListener(PreviewListener listener);
    void removePreviewListener(PreviewListener listener);
    String getPreviewRotationPref();
    boolean canTakeNewPhoto();
    void setQualityIndex(int quality);
    boolean useCamera2FakeFlash();
    boolean isSizeSupported(int width, int height);
    void onVideoRecordStartError();
    double getExposureStopsPref();
    float getFocusDistancePref();
    boolean isTestAlwaysFocus();
    File createOutputVideoFile(String extension);
    boolean getVideoLowPowerCheckPref();
    Uri createOutputVideoUri(String extension) throws IOException;
    boolean onBurstPictureTaken(List<byte[]> images, Date current_date);
    String getVideoCaptureRatePref();
    boolean canSaveImage();
    int getExpoBracketingImageCountPref();
    String getStampPref();
    int getRotationOffset();
    int getImageBufferCountPref();
    void timerBeep();
    void onPreviewAngleChanged(float preview_angle, boolean has_level_angle);
    boolean getShowFaceFramesPref();
    void onContinuousFocusMove();
    float getCalibratedPitchAngle();
    int getNoiseReductionCountPref();
    void onVideoError();
    void onVideoSaved(Callback cb, Uri uri, String name);
    void onPhotoSaved(Callback cb, Uri uri, String name);
    void onVideoRecordStopError();
    void onCaptureCompleted();
    boolean useCamera2FastBurst();
    void onCameraSetup();
    boolean usePhotoVideoRecording();
    CameraApi.Listener getCameraListener();
    void onTouchEvent(MotionEvent event);
    float getCalibratedAngle(boolean a);
    String getVideoProfilePref();
    String getLockOrientationPref();
    boolean getOptimiseForDroPref();
    Uri createOutputVideoDocumentUri(String extension);
    int getWhiteBalanceTemperaturePref();
    int getAudioDelayPref();
    void turnFrontScreenFlashOn();
    double getVideoCaptureRateFactor();
    boolean getVideoFlashPref();
    void onDocumentSaved(Callback cb, Uri uri, String name);
    float getZoomRatioPref();
    boolean getHighSpeedPref();
    long getVideoMaxFileSizePref();
    boolean allowZoom();
    long getMaxDurationMillis();
    int getVideoQualityIndex();
    void onVideoInfo(int info);
    boolean isPreviewEnabled();
}
