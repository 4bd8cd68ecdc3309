/*
 * Runs the camera capture screen: it picks a layout from the usable screen shape, builds a
 * CameraController over the preview container, and drives a three-page pager (page 0 wine list, 1
 * single label, 2 quick compare) kept in step with a radio-button mode selector. The
 * CameraAppInterface presenter calls back through CameraCallbacks: showProgress when the camera is
 * ready, showImage with the captured file, and onProgress with the compare scan count. Results
 * leave the fragment as EventBus events or Analytics calls. Sensor listeners, the flash checkbox
 * listener and the repeating bounce runnable share the controller and Handler, so they are
 * registered in onResume/showProgress and removed in onPause/onDestroy.
 */
package com.soltator.camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import cameradevice.CameraPreview;
import cameradevice.PreviewFrameCallback;

import app.callbacks.FileSelectionView;
import app.callbacks.SelectionListener;

import com.soltator.CoreApplication;
import com.soltator.EventLogger;
import com.soltator.android.camera.R;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.views.CustomViewPager;


import app.feed.AppConfigManager;
import app.feed.FeatureFlag;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import app.animation.Animations;

import app.model2.ActivityRef;
import app.model2.CameraReadyEvent;
import app.model2.FileDownloadOptions;
import app.model2.FileRequest;
import app.model2.LocationRequestEvent;
import app.model2.QueryHolder2;
import app.model2.ShutterEvent;

import androidx.core.content.ContextCompat;

import preview.CameraController;

import app.camera.ui.BounceAnimatorListener;
import app.camera.ui.CameraAppInterface;
import app.camera.ui.CameraCallbacks;
import app.camera.ui.CameraPagerAdapter;
import app.camera.ui.SizeAnimation;
import app.camera.ui.ViewMode;

import app.network2.SessionManager;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Views are bound in onCreateView, so every callback that touches them assumes onCreateView has
 * already run; the controller is created there too, after the presenter built in onCreate.
 */
public class CameraFragment extends Fragment implements View.OnClickListener, CameraCallbacks, FileSelectionView {

    public static final int FIRST_PAGE_INDEX = 0;
    public Handler handler = new Handler();
    public ViewAnimator wineListHint;
    public ViewAnimator labelHint;
    public ViewAnimator compareHint;
    public CountDownTimer hintTimer;
    public CameraAppInterface cameraPresenter;
    /**
     * Set when the view is inflated; showProgress subtracts it from the current time to log how
     * long the camera took to become ready.
     */
    public long initStartTime;
    /**
     * True while bounceRunnable has a repost chain pending, so onProgress does not start a second
     * chain on each new scan count.
     */
    public boolean bounceRunning;
    public CameraPagerAdapter pagerAdapter;
    public ViewAnimator buttonFlipper;
    public ImageView captureButton;
    public ImageView galleryButton;
    public View compareView;
    public View bottomBar;
    public CheckBox flashCheckBox;
    public View guideView;
    public ViewAnimator rightActionAnimator;
    /**
     * Guards the one-time reveal in showProgress (flash box, medal button and frame animations),
     * which would otherwise replay on every onClose or repeated ready callback.
     */
    public boolean initialized = false;
    public CameraController cameraController;
    public CustomViewPager capturePager;
    public RadioButton compareTab;
    public RadioButton labelTab;
    public RadioButton wineListTab;
    public View darkPopupLayout;
    public View medalButton;
    public TextView scanCountText;
    public TextView compareText;
    /**
     * Defaults to quick compare, may be replaced by the "scan_mode" argument, and is updated on
     * each shutter press for pages 1 and 2; setBusy reads it to decide whether the pager and
     * selector fade.
     */
    public ViewMode scanMode = ViewMode.QUICK_COMPARE;
    public View flashOverlay;
    public RelativeLayout modeSelectorContainer;

    /**
     * Set on shutter press; showImage logs the difference to now as the capture time.
     */
    public long captureStartTime;
    /**
     * Set when the gallery button is tapped while capture controls are disabled; showImage
     * forwards it with the file and enableCaptureControls clears it.
     */
    public boolean galleryPending;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment argument overrides the quick-compare default; an intent "arg_mode" extra read
        // later in onCreateView still wins over both.
        if (getArguments() != null)
            scanMode = (ViewMode) getArguments().getSerializable("scan_mode");

        // The presenter is given this fragment as its callback target, and the fragment later
        // passes it to the CameraController built in onCreateView.
        cameraPresenter = new CameraAppInterface(getActivity(), savedInstanceState, this);

        Analytics.getInstance().crashlytics.setCustomKey("camera2", cameraPresenter.useCamera2() ? "true" : "false");

        // One tick of one second: each tab change restarts it, and when it finishes all three
        // hints go back to child 0, so the hint for the chosen tab shows for about a second.
        hintTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                wineListHint.setDisplayedChild(0);
                labelHint.setDisplayedChild(0);
                compareHint.setDisplayedChild(0);
            }
        };

        // A location request is posted only when fine location is already granted; nothing here
        // asks for the permission.
        int locationPerm = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPerm == PackageManager.PERMISSION_GRANTED)
            EventBus.getDefault().post(new LocationRequestEvent());

        // Accelerometer and magnetometer readings are forwarded to the camera controller.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Each sensor stays null when the device lacks it; onResume still passes the field to
        // registerListener.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null)
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Subtract navigation and status bar heights from the screen height
        int navigationBarHeight = 0;
        // System dimension lookups return 0 when the resource is missing, and the guards keep the
        // height at 0 in that case.
        Resources resources = getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0)
            navigationBarHeight = resources.getDimensionPixelSize(id);

        int statusBarHeight = 0;
        id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0)
            statusBarHeight = getResources().getDimensionPixelSize(id);

        // For example 1080x2340 pixels with a 126 px navigation bar and a 63 px status bar gives
        // (2340-126-63)/1080 ≈ 1.99, which takes the tall layout; a 1536x2048 screen with no bars
        // gives exactly 1.333, which is not greater than 4/3 and takes the 4:3 layout.
        double screenAspectRatio = (double) (displayMetrics.heightPixels - navigationBarHeight - statusBarHeight) / displayMetrics.widthPixels;

        int layout = screenAspectRatio > 4.0 / 3.0
                ? R.layout.capture_camera
                : R.layout.capture_camera43;

        View view = inflater.inflate(layout, container, false);

        initStartTime = System.currentTimeMillis();
        cameraController = new CameraController(cameraPresenter, (ViewGroup) view.findViewById(R.id.camera_preview));

        bottomBar = view.findViewById(R.id.bottom_bar);
        compareView = view.findViewById(R.id.compare);
        scanCountText = (TextView) view.findViewById(R.id.scan_count);
        compareText = (TextView) view.findViewById(R.id.compare_text);
        buttonFlipper = (ViewAnimator) view.findViewById(R.id.camerabtn_view_flipper);
        guideView = view.findViewById(R.id.guide);

        rightActionAnimator = (ViewAnimator) view.findViewById(R.id.right_action_animator);

        captureButton = (ImageView) buttonFlipper.findViewById(R.id.cameraCaptureButton);
        captureButton.setOnClickListener(this);
        captureButton.setSoundEffectsEnabled(false);

        // Both the capture and cancel buttons route to this fragment's onClick, which tells them
        // apart by view id.
        ImageView cancelButton = (ImageView) view.findViewById(R.id.cameraCancelButton);
        cancelButton.setOnClickListener(this);

        flashCheckBox = (CheckBox) view.findViewById(R.id.flash_button);
        darkPopupLayout = view.findViewById(R.id.darkpopuplayout);
        medalButton = view.findViewById(R.id.medal_button);
        galleryButton = (ImageView) view.findViewById(R.id.cameraGalleryButton);

        flashCheckBox.setOnCheckedChangeListener(flashCheckListener);
        capturePager = (CustomViewPager) view.findViewById(R.id.capture_pager);
        flashOverlay = view.findViewById(R.id.flash);

        captureButton.setOnClickListener(this);
        medalButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        // The guide starts hidden; onResume decides from the "show_info_guide" preference whether
        // to show it.
        guideView.setVisibility(View.GONE);

        pagerAdapter = new CameraPagerAdapter(getContext(), getChildFragmentManager());
        capturePager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three pages alive, so pagerAdapter.getPageAt can return any of
        // them when showProgress or the medal button asks for the current page.
        capturePager.setOffscreenPageLimit(2);
        capturePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch while the guide is showing only dismisses it; later touches mark
                // focus as forced for logging and go to the controller for tap handling. Returning
                // false in both cases leaves the event to the pager, so swipes still change pages.
                if (guideView.getVisibility() == View.VISIBLE) {
                    guideView.setVisibility(View.GONE);
                    return false;
                }

                EventLogger.extras.put("Settings - Focus forced", "true");

                cameraController.handleTouch(motionEvent);
                return false;
            }
        });

        capturePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page and tab are kept in step both ways: a swipe checks the matching tab here,
                // and a tab check sets the page in the RadioGroup listener below. The loop stops
                // because setChecked on an already-checked radio button fires no change. Only the
                // compare page shows the second child of the right-hand action animator.
                switch (i) {
                    case 0:
                        cameraPresenter.setCaptureMode(ViewMode.WINE_LIST);
                        wineListTab.setChecked(true);
                        if (rightActionAnimator.getDisplayedChild() == 1) {
                            rightActionAnimator.setDisplayedChild(0);
                        }
                        break;
                    case 1:
                        cameraPresenter.setCaptureMode(ViewMode.SINGLE);
                        labelTab.setChecked(true);
                        if (rightActionAnimator.getDisplayedChild() == 1) {
                            rightActionAnimator.setDisplayedChild(0);
                        }
                        break;
                    case 2:
                        cameraPresenter.setCaptureMode(ViewMode.QUICK_COMPARE);
                        compareTab.setChecked(true);
                        if (rightActionAnimator.getDisplayedChild() == 0) {
                            rightActionAnimator.setDisplayedChild(1);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        compareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackCompareStats(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_COMPARE);
                // Logs the current compare counts first, then posts an ActivityRef carrying the
                // host activity and the code 13.
                EventBus.getDefault().post(new ActivityRef(getActivity(), 13));
            }
        });

        RadioGroup modeSelector = (RadioGroup) view.findViewById(R.id.mode_selector);
        modeSelectorContainer = (RelativeLayout) view.findViewById(R.id.mode_selector_container);

        wineListTab = (RadioButton) view.findViewById(R.id.tab_winelist);
        labelTab = (RadioButton) view.findViewById(R.id.tab_label);
        compareTab = (RadioButton) view.findViewById(R.id.tab_compare);

        wineListHint = (ViewAnimator) view.findViewById(R.id.tab_winelist_hint);
        labelHint = (ViewAnimator) view.findViewById(R.id.tab_label_hint);
        compareHint = (ViewAnimator) view.findViewById(R.id.tab_compare_hint);

        modeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each branch restarts the hint timer, shows only the chosen tab's hint (child 1)
                // and moves the pager, which in turn sets the presenter's capture mode in
                // onPageSelected.
                if (i == R.id.tab_winelist) {
                    hintTimer.cancel();
                    hintTimer.start();
                    wineListHint.setDisplayedChild(1);
                    labelHint.setDisplayedChild(0);
                    compareHint.setDisplayedChild(0);
                    capturePager.setCurrentItem(0);
                } else if (i == R.id.tab_label) {
                    hintTimer.cancel();
                    hintTimer.start();
                    wineListHint.setDisplayedChild(0);
                    labelHint.setDisplayedChild(1);
                    compareHint.setDisplayedChild(0);
                    capturePager.setCurrentItem(1);
                } else if (i == R.id.tab_compare) {
                    hintTimer.cancel();
                    hintTimer.start();
                    wineListHint.setDisplayedChild(0);
                    labelHint.setDisplayedChild(0);
                    compareHint.setDisplayedChild(1);
                    capturePager.setCurrentItem(2);
                }
            }
        });

        // The intent extra takes precedence over scanMode. Checking a tab fires the listeners
        // above, so this also selects the starting page and capture mode.
        ViewMode mode = (ViewMode) getActivity().getIntent().getSerializableExtra("arg_mode");
        if (mode == null) {
            mode = scanMode;
        }
        switch (mode) {
            case WINE_LIST:
                wineListTab.setChecked(true);
                break;
            case SINGLE:
                labelTab.setChecked(true);
                break;
            case QUICK_COMPARE:
                compareTab.setChecked(true);
                break;
        }

        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                int width = bottomBar.getWidth();
                int height = bottomBar.getHeight();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Leaves the stored flash preference off so the next session does not start with the flash
        // lit, and stops the pending bounce repost so the handler holds no runnable after the
        // fragment is gone.
        cameraPresenter.setFlashPref("flash_off");
        handler.removeCallbacks(bounceRunnable);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //Unregister listeners when paused.
        sensorManager.unregisterListener(accelerometerListener);
        sensorManager.unregisterListener(magnetometerListener);
        handler.removeCallbacks(bounceRunnable);

        if (cameraController != null) {
            cameraController.pausePreview(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sensors are registered at normal delay; readings go straight to the controller through
        // the two listener fields.
        sensorManager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(magnetometerListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        cameraController.resumePreview();

        // The listener is detached while the checkbox is synced from the controller's actual flash
        // mode, so setChecked does not call back into setFlashMode. Any non-empty mode other than
        // "flash_off" counts as on.
        flashCheckBox.setOnCheckedChangeListener(null);
        // Sync flash state
        String flash = cameraController.getFlashMode();
        if (!TextUtils.isEmpty(flash) && !"flash_off".equals(flash)) {
            flashCheckBox.setChecked(true);
        } else {
            flashCheckBox.setChecked(false);
        }
        flashCheckBox.setOnCheckedChangeListener(flashCheckListener);

        // The flag cycles 0 → 1 → 0 across resumes, so the guide appears on every second resume:
        // from 0 it is set to 1 with no guide, and from 1 the guide shows and it resets to 0. Once
        // markInfoGuideShown stores 2, neither branch matches and the guide never shows again.
        int flag = CoreApplication.instance.getPreferences().getInt("show_info_guide", 0);
        if (flag == 0) {
            CoreApplication.instance.getPreferences().edit().putInt("show_info_guide", 1).apply();
        } else if (flag == 1) {
            guideView.setVisibility(View.VISIBLE);
            CoreApplication.instance.getPreferences().edit().putInt("show_info_guide", 0).apply();
        }

        if (capturePager != null) {
            // Reasserts the capture mode from the current page, since the presenter may have
            // missed page changes made while paused; the page-to-mode mapping matches
            // onPageSelected.
            switch (capturePager.getCurrentItem()) {
                case FIRST_PAGE_INDEX:
                    cameraPresenter.setCaptureMode(ViewMode.WINE_LIST);
                    break;
                case 1:
                    cameraPresenter.setCaptureMode(ViewMode.SINGLE);
                    break;
                case 2:
                    cameraPresenter.setCaptureMode(ViewMode.QUICK_COMPARE);
                    break;
            }
        }
    }

    @Override
    public CameraController getPresenter() {
        return cameraController;
    }

    @Override
    public void onCapture() {
        // Re-enables swiping and fades the mode selector in. It is made visible before the fade
        // because onError leaves it GONE at alpha 0.
        capturePager.setPagingEnabled(true);
        modeSelectorContainer.setVisibility(View.VISIBLE);
        modeSelectorContainer.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                modeSelectorContainer.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    @Override
    public void showImage(File file) {
        // Capture time runs from the shutter press in onClick to the arrival of the image file.
        EventLogger.extras.put("Capture time", String.valueOf(System.currentTimeMillis() - captureStartTime));

        // On pages 0 and 1 the file goes out as an event (FileRequest for page 0,
        // FileDownloadOptions otherwise), carrying the gallery-pending flag and whether the flash
        // box is ticked. On the compare page no event is posted; if the flash was on, it is
        // switched off and back to the same mode.
        if (capturePager.getCurrentItem() != 2) {
            file.getAbsolutePath();
            if (capturePager != null && capturePager.getCurrentItem() == FIRST_PAGE_INDEX) {
                EventBus.getDefault().post(new FileRequest(file, galleryPending, flashCheckBox.isChecked()));
            } else {
                EventBus.getDefault().post(new FileDownloadOptions(file, galleryPending, flashCheckBox.isChecked()));
            }
        } else {
            String currentFlashMode = cameraController.getFlashMode();
            if (!"flash_off".equals(currentFlashMode)) {
                cameraController.setFlashMode("flash_off");
                cameraController.setFlashMode(currentFlashMode);
            }
        }
    }

    @Override
    public void setBusy(boolean busy) {
        // The pager and mode selector fade only when scanMode is not quick compare; the flash box
        // and medal button always fade to 0 while busy and back to 1 after.
        if (!ViewMode.QUICK_COMPARE.equals(scanMode) && capturePager != null) {
            capturePager.animate().alpha(busy ? 0 : 1);
            modeSelectorContainer.animate().alpha(busy ? 0 : 1);
        }
        flashCheckBox.animate().alpha(busy ? 0 : 1);
        medalButton.animate().alpha(busy ? 0 : 1);
    }

    public SensorEventListener accelerometerListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            cameraController.onAccelerometerChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    public SensorEventListener magnetometerListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            cameraController.onMagneticFieldChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    @Override
    public void showProgress() {
        // Called when the camera is ready: posts CameraReadyEvent and logs init time, preview size
        // and focus and flash settings. "Focus forced" is reset to false here and set to true by
        // the first touch on the pager.
        EventBus.getDefault().post(new CameraReadyEvent());

        long initSpeed = System.currentTimeMillis() - initStartTime;
        EventLogger.extras.put("Initialization time", String.valueOf(initSpeed));
        if (getView() != null) {
            View cameraPreview = getView().findViewById(R.id.camera_preview);
            EventLogger.extras.put("Settings - Preview width", String.valueOf(cameraPreview.getMeasuredWidth()));
            EventLogger.extras.put("Settings - Preview height", String.valueOf(cameraPreview.getMeasuredHeight()));
        }
        EventLogger.extras.put("Settings - Focus mode", cameraController.getFocusMode());
        EventLogger.extras.put("Settings - Flash", cameraController.getFlashMode());
        EventLogger.extras.put("Settings - Focus forced", "false");

        enableCaptureControls();

        buttonFlipper.setDisplayedChild(0);

        // The current page must implement SelectionListener. In selection mode, onCapture shows
        // the mode selector and enables paging; otherwise onError fades the selector out.
        SelectionListener current = (SelectionListener) pagerAdapter.getPageAt(capturePager.getCurrentItem());
        if (current.isSelectionMode()) {
            onCapture();
        } else {
            onError();
        }
        Animations.applyFlip(buttonFlipper, 2, 200);

        // The reveal below runs only on the first ready callback; later calls from onClose skip
        // it.
        if (!initialized) {
            initialized = true;

            if (cameraController.supportsFlash()) {
                flashCheckBox.setEnabled(true);
                flashCheckBox.setVisibility(View.VISIBLE);
                flashCheckBox.setOnCheckedChangeListener(flashCheckListener);
            }

            medalButton.setVisibility(View.VISIBLE);
            Animation fadeInAnim = Animations.fadeIn(350L, 0L);

            medalButton.setAnimation(fadeInAnim);
            flashCheckBox.setAnimation(fadeInAnim);

            // animage frames using sizeanimation.
            int containerWidth;
            int previewheight;
            View frameOuterView;
            View frameLineView;
            View frameTopBlend;
            View frameBottomBlend;
            Animation innerFrameSizeAnimation;
            Animation outerFrameSizeAnimation;
            Animation topBlendFrameSizeAnimation;
            Animation bottomBlendFrameSizeAnimation;

            if (getView() != null) {
                RelativeLayout winelistPopup = (RelativeLayout) getView().findViewById(R.id.winelistpopuplayout);
                if (winelistPopup != null) {
                    winelistPopup.setVisibility(View.GONE);
                }
            }

            frameOuterView = getView().findViewById(R.id.frame_outer_view_label);
            frameLineView = getView().findViewById(R.id.frame_line_view_label);
            frameTopBlend = getView().findViewById(R.id.frame_top_blend);
            frameBottomBlend = getView().findViewById(R.id.frame_bottom_blend);

            // Uses the preview's measured height, so the preview must already be laid out. The
            // outer frame and frame line get their current layout width twice, with 1 and the
            // preview height; both blend views get half the preview height and 0. For a 1600 px
            // preview, the blends start at 800.
            previewheight = getView().findViewById(R.id.camera_preview).getMeasuredHeight();
            outerFrameSizeAnimation = new SizeAnimation(frameOuterView, frameOuterView.getLayoutParams().width, 1f, frameOuterView.getLayoutParams().width, previewheight);
            innerFrameSizeAnimation = new SizeAnimation(frameLineView, frameLineView.getLayoutParams().width, 1f, frameLineView.getLayoutParams().width, previewheight);

            outerFrameSizeAnimation.setDuration(350L);
            innerFrameSizeAnimation.setDuration(350L);

            containerWidth = frameTopBlend.getLayoutParams().width;


            topBlendFrameSizeAnimation = new SizeAnimation(frameTopBlend, frameTopBlend.getLayoutParams().width, (int) (previewheight / 2.0), containerWidth, 0f);
            bottomBlendFrameSizeAnimation = new SizeAnimation(frameBottomBlend, frameBottomBlend.getLayoutParams().width, (int) (previewheight / 2.0), frameBottomBlend.getLayoutParams().width, 0f);

            topBlendFrameSizeAnimation.setDuration(350L);
            bottomBlendFrameSizeAnimation.setDuration(350L);

            frameOuterView.startAnimation(outerFrameSizeAnimation);
            frameLineView.startAnimation(innerFrameSizeAnimation);
            frameTopBlend.startAnimation(topBlendFrameSizeAnimation);
            frameBottomBlend.startAnimation(bottomBlendFrameSizeAnimation);
            medalButton.startAnimation(fadeInAnim);
            flashCheckBox.startAnimation(fadeInAnim);

            medalButton.setEnabled(true);
            medalButton.setOnClickListener(this);
        }
        // When the caller passed "KeyFlashStatus" true, the visible, unticked flash box is ticked
        // after each ready callback, which makes flashCheckListener turn the flash on.
        if (cameraController.supportsFlash() && getArguments() != null && getArguments().getBoolean("KeyFlashStatus", false) && flashCheckBox.getVisibility() == View.VISIBLE && !flashCheckBox.isChecked()) {
            flashCheckBox.setChecked(true);
        }
    }

    @Override
    public void hideProgress() {

        // Plays a quick white-flash overlay: shown at animation start, fading to alpha 1 over 50
        // ms, then GONE at the end. The compare page skips it.
        if (capturePager != null && capturePager.getCurrentItem() != 2) {
            flashOverlay.animate().alpha(1).setDuration(50).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    flashOverlay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    flashOverlay.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onError() {
        // Fades the mode selector out and sets it GONE once the fade ends; both showProgress and
        // the medal button use it to hide the selector.
        modeSelectorContainer.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                modeSelectorContainer.setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    public void onRetake() {
        // Restores the capture state: the mode selector and paging come back, and the medal and,
        // if supported, flash controls reappear before the controls are re-enabled.
        onCapture();
        medalButton.setVisibility(View.VISIBLE);
        if (cameraController.supportsFlash()) {
            flashCheckBox.setVisibility(View.VISIBLE);
        }
        enableCaptureControls();
    }

    @Override
    public void onProgress(int current) {
        // The plural resource receives the count both as the quantity and as the format argument.
        scanCountText.setText(
                getResources().getQuantityString(R.plurals.scans_plural,
                        current, current));
        // A positive count enables the compare view and starts the bounce chain only if none is
        // running. Zero disables the view, hides the count and removes the pending repost.
        if (current > 0) {
            compareView.setEnabled(true);
            compareText.setEnabled(true);
            scanCountText.setVisibility(View.VISIBLE);
            if (!bounceRunning) {
                bounceRunnable.run();
            }
        } else {
            compareView.setEnabled(false);
            compareText.setEnabled(false);
            scanCountText.setVisibility(View.INVISIBLE);
            bounceRunning = false;
            handler.removeCallbacks(bounceRunnable);
        }
    }

    @Override
    public void onFlashToggled() {
        capturePager.setPagingEnabled(false);
    }

    @Override
    public void onClose() {
        // Re-enables controls, restarts the preview and reruns the ready path; the initialized
        // flag keeps that path from repeating the first-time animations.
        enableCaptureControls();
        cameraController.restartPreview();
        showProgress();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cameraCaptureButton) {
            // The shutter press records the start time, logs an event per page and disables the
            // controls until the presenter calls back.
            captureStartTime = System.currentTimeMillis();
            if (capturePager != null && capturePager.getCurrentItem() == FIRST_PAGE_INDEX) {
                EventLogger.logEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_SHOOT);
            } else {
                EventLogger.logEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_SHOOT);
            }
            disableCaptureControls();
            // The shutter-sound preference is true only when the session country is "kr", the
            // controller reports the sound available, and the ring stream volume is above 0. In
            // every other case it is written false before each capture.
            if ("kr".equalsIgnoreCase(SessionManager.getCountry4()) && cameraController.shutterSoundAvailable) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                boolean needEnableShutterSound = currentVolume > 0;
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("preference_shutter_sound", needEnableShutterSound).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("preference_shutter_sound", false).apply();
            }

            // Page 0 and any unknown page leave scanMode unchanged; only pages 1 and 2 overwrite
            // it.
            switch (capturePager.getCurrentItem()) {
                default:
                case FIRST_PAGE_INDEX:
                    break;
                case 1:
                    scanMode = ViewMode.SINGLE;
                    break;
                case 2:
                    scanMode = ViewMode.QUICK_COMPARE;
                    break;
            }

            // With the use_camera_preview flag at 1 and a CameraPreview device, the next preview
            // frame is grabbed through a one-shot callback and handed to the presenter as a JPEG
            // with the current time. The white flash is played here first because no real picture
            // is taken. Otherwise the controller takes a normal picture.
            if (AppConfigManager.getInstance().getInt(FeatureFlag.use_camera_preview) == 1 &&
                    cameraController.cameraDevice instanceof CameraPreview) {
                hideProgress();
                CameraPreview camera = (CameraPreview) cameraController.cameraDevice;
                camera.camera.setOneShotPreviewCallback(new PreviewFrameCallback(camera, jpeg -> cameraPresenter.onPictureTaken(jpeg, new java.util.Date())));
            } else {
                cameraController.takePicture(false, false);
            }

            EventBus.getDefault().post(new ShutterEvent());
            if (capturePager != null) {
                if (capturePager.getCurrentItem() != 2) {
                    // Outside the compare page the button flipper switches to its second child;
                    // showProgress switches it back to child 0.
                    buttonFlipper.setDisplayedChild(1);
                }
                v.setEnabled(false);
            }
            if (capturePager != null && capturePager.getCurrentItem() == 2) {
                trackCompareStats(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_SHOOT);
            }
        } else if (i == R.id.medal_button) {
            // Clears the current page's selection, locks the controls and paging, and hides the
            // mode selector; this again relies on the page implementing SelectionListener.
            SelectionListener current = (SelectionListener) pagerAdapter.getPageAt(capturePager.getCurrentItem());
            current.clearSelection();
            disableCaptureControls();
            capturePager.setPagingEnabled(false);
            darkPopupLayout.setVisibility(View.GONE);
            onError();
        } else if (i == R.id.cameraGalleryButton) {
            // A disabled medal button means a capture is in progress. The gallery button stays
            // enabled through disableCaptureControls, so a tap here only records galleryPending
            // for showImage to pass on.
            if (!medalButton.isEnabled()) {
                galleryPending = true;
                return;
            }

            if (capturePager != null && capturePager.getCurrentItem() == FIRST_PAGE_INDEX) {
                EventLogger.logEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_PHOTO_ALBUM);
            } else {
                EventLogger.logEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_PHOTO_ALBUM);
            }
            ViewMode viewMode;
            // Only pages 0 and 1 post a gallery query; on the compare page the tap is logged and
            // then ignored.
            switch (capturePager.getCurrentItem()) {
                default:
                    return;
                case 0:
                    viewMode = ViewMode.WINE_LIST;
                    break;
                case 1:
                    viewMode = ViewMode.SINGLE;
                    break;
            }

            EventBus.getDefault().post(new QueryHolder2(viewMode));
        } else if (i == R.id.cameraCancelButton) {
            if (capturePager != null && capturePager.getCurrentItem() == FIRST_PAGE_INDEX) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_CANCEL);
            } else {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_CANCEL);
            }
            // Compare stats are tracked on every cancel, whatever the page, before the activity
            // handles back.
            trackCompareStats(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_CANCEL);
            getActivity().onBackPressed();
        }
    }

    /**
     * Counts stored quick-compare scans by label match status: Matched counts as matched, Created
     * as processing, anything else as unmatchable. For example, five scans with three Matched, one
     * Created and one other status send 5, 3, 1 and 1. When the DAO is null, no event is sent.
     */
    public final void trackCompareStats(Analytics.AnalyticsEvent event) {
        int scanCount, successCount, failedCount, processingCount;

        if (DatabaseHelper.getQuickCompareDao2() != null) {

            List<QuickCompare> scans = DatabaseHelper.getQuickCompareDao2().loadAll();
            scanCount = scans.size();
            successCount = 0;
            failedCount = 0;
            processingCount = 0;

            for (QuickCompare scan : scans) {
                if (MatchStatus.Matched.equals(scan.getLabelScan().getMatch_status())) {
                    ++successCount;
                } else if (MatchStatus.Created.equals(scan.getLabelScan().getMatch_status())) {
                    ++processingCount;
                } else {
                    ++failedCount;
                }
            }
            // Entries alternate key and value, the layout the track call receives here.
            Serializable[] keyValues = {
                    "Total scans", scanCount,
                    "Scans matched", (successCount),
                    "Scans processing", (processingCount),
                    "Scans unmatchable", (failedCount),
            };
            Analytics.getInstance().track(event, keyValues);
        }
    }

    /**
     * Leaves the gallery button enabled but swaps its image to the continue state, so a tap during
     * capture reaches the galleryPending branch of onClick.
     */
    public final void disableCaptureControls() {
        captureButton.setEnabled(false);
        flashCheckBox.setEnabled(false);
        medalButton.setEnabled(false);
        galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);
    }

    /**
     * Restores all capture controls and clears galleryPending, so a gallery tap during the capture
     * that just ended is not carried into the next one.
     */
    public final void enableCaptureControls() {
        captureButton.setEnabled(true);
        medalButton.setEnabled(true);
        galleryButton.setEnabled(true);
        galleryButton.setImageResource(R.drawable.tabbar_btn_gallery_state);
        if (cameraController.supportsFlash()) {
            flashCheckBox.setEnabled(true);
            flashCheckBox.setVisibility(View.VISIBLE);
            flashCheckBox.setOnCheckedChangeListener(flashCheckListener);
        }
        medalButton.setVisibility(View.VISIBLE);

        galleryPending = false;
    }

    public CompoundButton.OnCheckedChangeListener flashCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Torch is preferred over on. If neither is supported, the box stays ticked with no
            // flash change; a null list also changes nothing. Unticking always sets "flash_off".
            if (isChecked) {
                List<String> supportedFlashModes = cameraController.supportedFlashModes;
                if (supportedFlashModes != null) {
                    String mode;
                    if (supportedFlashModes.contains("flash_torch")) {
                        mode = "flash_torch";
                    } else if (supportedFlashModes.contains("flash_on")) {
                        mode = "flash_on";
                    } else {
                        return;
                    }
                    cameraController.setFlashMode(mode);
                }
            } else {
                cameraController.setFlashMode("flash_off");
            }
        }
    };

    /**
     * Storing 2 takes the onResume flag cycle out of its 0/1 loop, so the guide stops appearing.
     */
    public static void markInfoGuideShown() {
        CoreApplication.instance.getPreferences().edit().putInt("show_info_guide", 2).apply();
    }

    /**
     * Moves the compare view up by the quick_compare_bounce_distance dimension over 200 ms;
     * BounceAnimatorListener receives the fragment and that offset for the rest of the motion.
     */
    public static void bounceCompareView(CameraFragment cameraFragment) {
        float offset = cameraFragment.getContext().getResources().getDimension(R.dimen.quick_compare_bounce_distance);
        cameraFragment.compareView.animate().translationYBy(-offset).setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new BounceAnimatorListener(cameraFragment, offset)).start();
    }

    /**
     * Bounces the compare view and reposts itself every 4 seconds until onProgress(0), onPause or
     * onDestroy removes it. An exception, for example when the fragment no longer has a context,
     * clears bounceRunning so a later positive count can start a new chain.
     */
    public Runnable bounceRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                bounceRunning = true;
                bounceCompareView(CameraFragment.this);
                handler.postDelayed(this, 4000L);
            } catch (Exception e) {
                bounceRunning = false;
            }
        }
    };
}
