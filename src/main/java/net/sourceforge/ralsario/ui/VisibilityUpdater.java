/*
 * Runnable that shows or hides the on-screen camera controls in one pass. It reads the host
 * MainUI's activity and shared preferences, looks up every control by id, and applies VISIBLE or
 * GONE only to controls that the camera count, preview support, preferences and host checks allow,
 * so any control that fails its check keeps whatever visibility it already had. The video switch,
 * popup, gallery and settings buttons always follow the request. When showing rather than hiding,
 * it ends by calling host.showGUI.
 */
package net.sourceforge.ralsario.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import net.sourceforge.ralsario.MainActivity;
import net.sourceforge.ralsario.R;

public class VisibilityUpdater implements Runnable {

    public final MainUI host;
    /**
     * True sets the allowed controls to GONE; false sets them to VISIBLE and then calls
     * host.showGUI.
     */
    public final boolean hide;

    public VisibilityUpdater(MainUI host, boolean hide) {
        this.host = host;
        this.hide = hide;
    }

    @Override
    public void run() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(host.mainActivity);
        // show/hide the on-screen buttons as requested
        int visibility = View.VISIBLE;
        if (hide) {
            // GONE rather than INVISIBLE, so hidden controls also give up their layout space.
            visibility = View.GONE;
        }
        MainActivity activity = host.mainActivity;

        // All views are looked up before any change, and the layout must contain each id because
        // the results are used directly.
        final View switch_camera = activity.findViewById(R.id.switch_camera);
        final View switchMultiCamera = activity.findViewById(R.id.switch_multi_camera);
        final View switch_video = activity.findViewById(R.id.switch_video);
        final View exposureButton = activity.findViewById(R.id.exposure);
        final View exposureLockButton = activity.findViewById(R.id.exposure_lock);
        final View whiteBalanceLockButton = activity.findViewById(R.id.white_balance_lock);
        final View rawButton = activity.findViewById(R.id.cycle_raw);
        final View store_location = activity.findViewById(R.id.store_location);
        final View text_stamp = activity.findViewById(R.id.text_stamp);
        final View stamp = activity.findViewById(R.id.stamp);
        final View auto_levelView = activity.findViewById(R.id.auto_level);
        final View flash = activity.findViewById(R.id.cycle_flash);
        final View face_detection = activity.findViewById(R.id.face_detection);
        final View audio_control = activity.findViewById(R.id.audio_control);
        final View popup = activity.findViewById(R.id.popup);
        final View gallery = activity.findViewById(R.id.gallery);
        final View settingsButton = activity.findViewById(R.id.settings);

        final View zoomControls = activity.findViewById(R.id.zoom);
        final View zoomSeekBar = activity.findViewById(R.id.zoom_seekbar);
        final View focusSeekBar = activity.findViewById(R.id.focus_seekbar);
        final View focusBracketingSeekBar = activity.findViewById(R.id.focus_bracketing_target_seekbar);

        // With a single camera the switch-camera control is left as it is in both directions.
        if (host.mainActivity.preview.cameraControllerManager.getNumberOfCameras() > 1) {
            switch_camera.setVisibility(visibility);
        }

        if (host.mainActivity.showSwitchMultiCamIcon()) {
            switchMultiCamera.setVisibility(visibility);
        }

        // The video switch has no support check and, like popup, gallery and settings below,
        // always follows the request.
        switch_video.setVisibility(visibility);

        if (host.mainActivity.supportsExposureButton()) {
            exposureButton.setVisibility(visibility);
        }

        if (host.showExposureLockIcon()) {
            exposureLockButton.setVisibility(visibility);
        }

        if (host.showWhiteBalanceLockIcon()) {
            whiteBalanceLockButton.setVisibility(visibility);
        }

        if (host.showCycleRawIcon()) {
            rawButton.setVisibility(visibility);
        }

        if (host.showStoreLocationIcon()) {
            store_location.setVisibility(visibility);
        }

        if (host.showTextStampIcon()) {
            text_stamp.setVisibility(visibility);
        }

        if (host.showStampIcon()) {
            stamp.setVisibility(visibility);
        }

        if (host.showAutoLevelIcon()) {
            auto_levelView.setVisibility(visibility);
        }

        if (host.showCycleFlashIcon()) {
            flash.setVisibility(visibility);
        }

        if (host.showFaceDetectionIcon()) {
            face_detection.setVisibility(visibility);
        }

        if( host.mainActivity.hasAudioControl() ) {
            audio_control.setVisibility(visibility);
        }

        popup.setVisibility(visibility);
        gallery.setVisibility(visibility);
        settingsButton.setVisibility(visibility);

        // Zoom buttons default to off while the zoom slider defaults to on; both also require zoom
        // support from the preview.
        if (host.mainActivity.preview.supportsZoom && sharedPrefs.getBoolean("preference_show_zoom_controls", false)) {
            zoomControls.setVisibility(visibility);
        }

        if (host.mainActivity.preview.supportsZoom && sharedPrefs.getBoolean("preference_show_zoom_slider_controls", true)) {
            zoomSeekBar.setVisibility(visibility);
        }

        // showManualFocusSeekbar(false) governs the plain focus seekbar and
        // showManualFocusSeekbar(true) the focus-bracketing target seekbar.
        if (host.mainActivity.showManualFocusSeekbar(false)) {
            focusSeekBar.setVisibility(visibility);
        }

        if (host.mainActivity.showManualFocusSeekbar(true)) {
            focusBracketingSeekBar.setVisibility(visibility);
        }

        // The capture controls below change only when the immersive-mode preference is
        // immersive_mode_everything; under the default immersive_mode_low_profile they are left
        // untouched.
        if (sharedPrefs.getString("preference_immersive_mode", "immersive_mode_low_profile").equals("immersive_mode_everything")) {

            if (sharedPrefs.getBoolean("preference_show_take_photo", true)) {
                host.mainActivity.findViewById(R.id.take_photo).setVisibility(visibility);
            }

            // The pause control is changed only while video is recording.
            if (host.mainActivity.preview.isVideoRecording()) {
                host.mainActivity.findViewById(R.id.pause_video).setVisibility(visibility);
            }

            // Taking a photo during video needs preview support, the application interface's
            // setting and an active recording, all three together.
            if (host.mainActivity.preview.supportsPhotoVideoRecording() && host.mainActivity.applicationInterface.usePhotoVideoRecording() && host.mainActivity.preview.isVideoRecording()) {
                host.mainActivity.findViewById(R.id.take_photo_when_video_recording).setVisibility(visibility);
            }

            // The panorama cancel control is changed only while the gyro sensor reports that it is
            // recording.
            if (host.mainActivity.applicationInterface.gyroSensor.recording) {
                activity.findViewById(R.id.cancel_panorama).setVisibility(visibility);
            }
        }

        // showGUI runs after every visibility change above, and only when showing; hiding skips
        // it.
        if (!hide) {
            host.showGUI();
        }
    }
}
