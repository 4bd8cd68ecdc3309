/*
 * Camera screen for retaking a photo. It builds a CameraController over the preview container,
 * drives the capture, gallery, cancel and flash controls, and reports timings and results through
 * EventLogger and EventBus. The fragment passes itself to CameraAppInterface as its callbacks
 * object. Lifecycle order matters: onCreate makes the interface and looks up sensors, onCreateView
 * picks a layout and makes the presenter from that interface, onResume registers sensors and syncs
 * the flash box, and onPause undoes the sensor and preview work. Buttons are reset in
 * updateButtons and flipped in onClick, and galleryPicked is carried into the FileDownloadOptions
 * event.
 */
package com.soltator.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import app.animation.Animations;
import app.callbacks.FileSelectionView;
import app.camera.ui.CameraAppInterface;
import app.camera.ui.CameraCallbacks;
import app.camera.ui.SizeAnimation;
import app.camera.ui.ViewMode;
import app.model2.CameraReadyEvent;
import app.model2.FileDownloadOptions;
import app.model2.ShutterEvent;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import com.soltator.EventLogger;
import com.soltator.android.camera.R;

import java.io.File;
import java.util.List;

import preview.CameraController;

public class CameraFragmentForRetake extends Fragment implements View.OnClickListener, CameraCallbacks, FileSelectionView {
    /**
     * Index of the flipper child that holds the capture button; onClick switches to child 1 after
     * a shot, and showProgress returns here.
     */
    public static final int DEFAULT_INDEX = 0;
    public CheckBox flashButton;
    /**
     * Set in onCreateView and subtracted in showProgress to log camera initialization time.
     */
    public long startTime;
    public ImageView captureButton;
    public ImageView galleryButton;
    public View bottomBar;
    public View guideView;
    public View flashOverlay;
    public ViewAnimator viewFlipper;
    /**
     * Set when the shutter is tapped; showImage subtracts it to log capture time.
     */
    public long captureStartTime;
    public CameraAppInterface cameraInterface;
    public CameraController cameraPresenter;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    /**
     * Guards the one-time flash wiring and frame-opening animation in showProgress, which runs
     * again after onClose.
     */
    public boolean initialized = false;
    /**
     * True once the gallery button is tapped after a shot; it is sent with the picture in
     * showImage and cleared by updateButtons.
     */
    public boolean galleryPicked;
    /**
     * Sensor readings go straight to the presenter; this listener is registered in onResume and
     * removed in onPause.
     */
    public SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            cameraPresenter.onAccelerometerChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    public SensorEventListener magnetometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            cameraPresenter.onMagneticFieldChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Checking prefers torch over plain flash: with modes [flash_on, flash_torch] torch is chosen,
     * with [flash_on] flash_on. If neither mode is listed or the list is null, checking changes
     * nothing. Unchecking always sets flash_off.
     */
    public CompoundButton.OnCheckedChangeListener flashCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                List<String> supportedFlashModes = cameraPresenter.supportedFlashModes;
                if (supportedFlashModes != null) {
                    if (supportedFlashModes.contains("flash_torch")) {
                        cameraPresenter.setFlashMode("flash_torch");
                    } else if (supportedFlashModes.contains("flash_on")) {
                        cameraPresenter.setFlashMode("flash_on");
                    }
                }
            } else {
                cameraPresenter.setFlashMode("flash_off");
            }
        }
    };

    @Override
    public void showProgress() {
        // Announces readiness, then records init time, measured preview size, focus and flash
        // settings in the shared EventLogger extras before the UI changes.
        EventBus.getDefault().post(new CameraReadyEvent());
        long initTime = System.currentTimeMillis() - startTime;
        EventLogger.extras.put("Initialization time", String.valueOf(initTime));
        View view = getView();
        View preview = view.findViewById(R.id.camera_preview);
        EventLogger.extras.put("Settings - Preview width", String.valueOf(preview.getMeasuredWidth()));
        EventLogger.extras.put("Settings - Preview height", String.valueOf(preview.getMeasuredHeight()));
        EventLogger.extras.put("Settings - Focus mode", cameraPresenter.getFocusMode());
        EventLogger.extras.put("Settings - Flash", cameraPresenter.getFlashMode());
        EventLogger.extras.put("Settings - Focus forced", "" + false);

        updateButtons();

        // Returns the flipper to the capture button, undoing the switch made by a shot.
        viewFlipper.setDisplayedChild(DEFAULT_INDEX);

        Animations.applyFlip(viewFlipper, 2, 200);

        // Only the first call wires the flash box and runs the opening animation; later calls from
        // onClose skip this block.
        if (!initialized) {
            initialized = true;

            if (cameraPresenter.supportsFlash()) {
                flashButton.setEnabled(true);
                flashButton.setVisibility(View.VISIBLE);
                flashButton.setOnCheckedChangeListener(flashCheckedListener);
            }

            int durationFadeIn = 350;
            Animation fadeIn = Animations.fadeIn(durationFadeIn, 0);
            flashButton.setAnimation(fadeIn);

            if (getView() != null) {
                RelativeLayout wineListPopupLayout = (RelativeLayout) getView().findViewById(R.id.winelistpopuplayout);
                if (wineListPopupLayout != null) {
                    wineListPopupLayout.setVisibility(View.GONE);
                }
            }

            View outerFrameView = getView().findViewById(R.id.frame_outer_view_label);
            View lineFrameView = getView().findViewById(R.id.frame_line_view_label);
            View topBlend = getView().findViewById(R.id.frame_top_blend);
            View bottomBlend = getView().findViewById(R.id.frame_bottom_blend);
            // Taken from the preview's last measure, so it is 0 if the preview has not been laid
            // out yet.
            int previewHeight = getView().findViewById(R.id.camera_preview).getMeasuredHeight();

            // Both frame views keep their layout width and are given start height 1 and end height
            // previewHeight, over the same 350 ms as the flash fade.
            Animation outerAnim = new SizeAnimation(outerFrameView, outerFrameView.getLayoutParams().width, 1, outerFrameView.getLayoutParams().width, previewHeight);
            Animation lineAnim = new SizeAnimation(lineFrameView, lineFrameView.getLayoutParams().width, 1, lineFrameView.getLayoutParams().width, previewHeight);
            outerAnim.setDuration(durationFadeIn);
            lineAnim.setDuration(durationFadeIn);

            // Each blend starts at half the preview height and ends at 0; for example, a 1200 px
            // preview gives blends starting at 600 px.
            int hidePreviewHeight = (int) (previewHeight / 2.0);
            Animation topBlendAnim = new SizeAnimation(topBlend, topBlend.getLayoutParams().width, hidePreviewHeight, topBlend.getLayoutParams().width, 0);
            Animation bottomBlendAnim = new SizeAnimation(bottomBlend, bottomBlend.getLayoutParams().width, hidePreviewHeight, bottomBlend.getLayoutParams().width, 0);
            topBlendAnim.setDuration(durationFadeIn);
            bottomBlendAnim.setDuration(durationFadeIn);

            outerFrameView.startAnimation(outerAnim);
            lineFrameView.startAnimation(lineAnim);
            topBlend.startAnimation(topBlendAnim);
            bottomBlend.startAnimation(bottomBlendAnim);
            flashButton.startAnimation(fadeIn);
        }
    }

    @Override
    public void hideProgress() {
        // Plays a short shutter flash: the overlay is made visible as the 50 ms fade to full
        // opacity starts, and hidden when it ends.
        flashOverlay.animate()
                .alpha(1f)
                .setDuration(50)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        flashOverlay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        flashOverlay.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    public void onError() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRetake() {
        // Shows the flash box again when the camera supports flash, then resets the controls to
        // the pre-capture state.
        if (cameraPresenter.supportsFlash()) {
            flashButton.setVisibility(View.VISIBLE);
        }
        updateButtons();

    }

    /**
     * Puts the controls into the ready-to-shoot state: capture on, the continue-styled gallery
     * button off, and the flash box enabled and wired when flash is supported. Any earlier gallery
     * tap is forgotten. Called from showProgress, onRetake and onClose.
     */
    public final void updateButtons() {
        captureButton.setEnabled(true);
        galleryButton.setEnabled(false);
        galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);
        if (cameraPresenter.supportsFlash()) {
            flashButton.setEnabled(true);
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setOnCheckedChangeListener(flashCheckedListener);
        }
        galleryPicked = false;
    }

    @Override
    public void onClose() {
        // Resets the buttons, restarts the preview, then reruns showProgress to log settings and
        // flip back to the capture button; initialized stops the opening animation from replaying.
        updateButtons();
        cameraPresenter.restartPreview();
        showProgress();
    }

    @Override
    public void onFlashToggled() {
    }

    @Override
    public void setBusy(boolean busy) {
        // Fades the flash box out while busy and back in afterwards; its enabled state is not
        // changed.
        flashButton.animate().alpha(busy ? 0 : 1);
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A shot disables capture and flash so neither can fire twice, and enables the
        // continue-styled gallery button. It then starts the capture, posts ShutterEvent and flips
        // to the flipper's second child; the tapped view is disabled as well.
        if (id == R.id.cameraCaptureButton) {
            captureStartTime = System.currentTimeMillis();
            EventLogger.logEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_SHOOT);
            captureButton.setEnabled(false);
            flashButton.setEnabled(false);
            galleryButton.setEnabled(true);
            galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);
            cameraPresenter.takePicture(false, false);
            EventBus.getDefault().post(new ShutterEvent());
            viewFlipper.setDisplayedChild(1);
            v.setEnabled(false);
        } else if (id == R.id.cameraGalleryButton) {
            // Only records the choice; it takes effect when showImage posts the picture.
            galleryPicked = true;
        } else if (id == R.id.cameraCancelButton) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_CANCEL);
            // Cancel is tracked first, then handed to the activity's back handling.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showImage(File picFile) {
        // Logs the time from the shutter tap to the saved file, then publishes the file with
        // galleryPicked to EventBus subscribers.
        long captureTime = System.currentTimeMillis() - captureStartTime;
        EventLogger.extras.put("Capture time",
                String.valueOf(captureTime));

        picFile.getAbsolutePath();
        EventBus.getDefault().post(new FileDownloadOptions(picFile, galleryPicked, false));
    }

    @Override
    public void onCapture() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interface must exist before onCreateView, which builds the presenter from it; the
        // fragment passes itself as the callbacks target.
        cameraInterface = new CameraAppInterface(getActivity(), savedInstanceState, this);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // A sensor the device lacks leaves its field null.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Usable height is the screen height minus the status and navigation bars. A missing
        // system dimen gives identifier 0 and leaves that bar at 0.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Resources resources = getResources();
        int navigationBarHeight = 0;
        int navigationBarHeightIdentifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationBarHeightIdentifier > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(navigationBarHeightIdentifier);
        }

        int statusBarHeight = 0;
        int statusBarHeightIdentifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightIdentifier > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightIdentifier);
        }

        double screenHeight = (double) (dm.heightPixels - statusBarHeight - navigationBarHeight);
        double screenWidth = (double) dm.widthPixels;
        // Chooses the tall layout when usable height over width exceeds 16/12. For example,
        // 2000×1080 gives 1.85 and the tall layout, while 1440×1080 gives exactly 1.333 and the
        // 4:3 layout.
        boolean is16to9 = screenHeight / screenWidth > 16.0 / 12.0;
        int layoutResourceId;
        if (is16to9) {
            layoutResourceId = R.layout.capture_camera_for_retake;
        } else {
            layoutResourceId = R.layout.capture_camera43_for_retake;
        }

        View root = inflater.inflate(layoutResourceId, container, false);

        // Initialization timing starts here and ends at the next showProgress.
        startTime = System.currentTimeMillis();
        // The presenter draws into the camera_preview group of whichever layout was inflated.
        cameraPresenter = new CameraController(cameraInterface, (ViewGroup) root.findViewById(R.id.camera_preview));

        bottomBar = root.findViewById(R.id.bottom_bar);
        viewFlipper = (ViewAnimator) root.findViewById(R.id.camerabtn_view_flipper);

        guideView = root.findViewById(R.id.guide);

        ViewAnimator rightActionAnimator = (ViewAnimator) root.findViewById(R.id.right_action_animator);
        captureButton = (ImageView) (viewFlipper).findViewById(R.id.cameraCaptureButton);

        captureButton.setOnClickListener(this);
        captureButton.setSoundEffectsEnabled(false);

        ((ImageView) root.findViewById(R.id.cameraCancelButton)).setOnClickListener(this);
        flashButton = (CheckBox) root.findViewById(R.id.flash_button);
        RelativeLayout darkPopupLayout = (RelativeLayout) root.findViewById(R.id.darkpopuplayout);

        galleryButton = (ImageView) root.findViewById(R.id.cameraGalleryButton);

        // Wired here so the flash box responds before showProgress runs; onResume detaches it
        // briefly while syncing.
        flashButton.setOnCheckedChangeListener(flashCheckedListener);
        flashOverlay = root.findViewById(R.id.flash);

        captureButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        guideView.setVisibility(View.GONE);

        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                int width = bottomBar.getWidth();
                int height = bottomBar.getHeight();
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        // Stores flash_off as the flash preference through the camera interface before the
        // fragment is destroyed.
        cameraInterface.setFlashPref("flash_off");
        super.onDestroy();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Sensors are unregistered before the preview pauses, so no readings reach a paused
        // presenter.
        sensorManager.unregisterListener(accelerometerListener);
        sensorManager.unregisterListener(magnetometerListener);
        if (cameraPresenter != null) {
            cameraPresenter.pausePreview(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(magnetometerListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        cameraPresenter.resumePreview();

        // The listener is detached while the box is synced to the presenter's flash mode, so
        // setChecked does not call setFlashMode. Any non-empty mode other than flash_off counts as
        // on.
        flashButton.setOnCheckedChangeListener(null);
        String flashMode = cameraPresenter.getFlashMode();
        if (!TextUtils.isEmpty(flashMode) && !"flash_off".equals(flashMode)) {
            flashButton.setChecked(true);
        } else {
            flashButton.setChecked(false);
        }
        flashButton.setOnCheckedChangeListener(flashCheckedListener);
        // Single-shot capture mode is set again on every resume.
        this.cameraInterface.setCaptureMode(ViewMode.SINGLE);
    }

    @Override
    public CameraController getPresenter() {
        return this.cameraPresenter;
    }
}
