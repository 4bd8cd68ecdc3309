/*
 * Shows a captured wine label after the camera step and drives what happens when the user keeps,
 * retakes or discards it. onCreate loads the UserVintage named by the "wine_id" argument,
 * onCreateView binds the views and buttons, and onViewCreated loads the preview and, when
 * "accepted" is set, goes straight into processScanResult. That method branches on network state
 * and on the label scan's match and upload status. Offline, it may open the non-vintage label
 * activity and then finishes. On a usable status it animates the preview and starts a step
 * countdown, and otherwise it posts a label-open event. Further progress arrives over EventBus,
 * which the fragment listens to only between onStart and onStop, and the shared scanActive flag
 * gates the tickers and resumeIfMatched.
 */
package app.click;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import dagger.hilt.android.EntryPointAccessors;

import jobqueue.EventPoster;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityOptionsCompat;

import androidx.core.util.Pair;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.EventLogger;
import com.soltator.android.camera.R;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.ScanningFragment;

import analytics.Analytics;
import app.animation.Animations;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.jobs.DeleteLabelScanJob;
import app.model2.IdEnabledHolder;
import app.model2.LabelScanIntent;
import app.model2.ScanViewHolder;
import app.model2.TimestampHolder;
import app.model2.UserIdHolder;
import app.model2.UserVintageContext;
import app.model2.UserVintageHolder;

import settings.NetworkUtils;
import soltator.database.DatabaseHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.DaoException;

public class ScanningScreenFragment extends Fragment {
    /**
     * Preview of the captured label: it is animated, used as the shared element in transitions,
     * and handed along in the finish events.
     */
    public ImageView previewImage;
    public ImageView stepIndicator;
    /**
     * Target scale for the shrink animation in processScanResult: 0.55 shrinks the preview to 55%
     * of its width and height.
     */
    public float scaleFactor = 0.55F;
    public ViewAnimator rightActionAnimator;
    public UserVintage userVintage;
    /**
     * Timer for the current progress step; each startCountdown replaces the reference, and onStop
     * cancels and clears it.
     */
    public CountDownTimer countdownTimer;
    /**
     * Set when the user commits to the scan in processScanResult and cleared on retake; while
     * false, both tickers and resumeIfMatched do nothing.
     */
    public boolean scanActive;
    public ViewFlipper scanningFlipper;
    public RelativeLayout previewLayout;
    public ViewFlipper previewTextFlipper;
    public ImageView useButton;
    public ViewAnimator cameraButtonFlipper;
    public View retakeButton;
    public Animation inAnimation;
    public Animation outAnimation;
    /**
     * Which countdown step a ticker starts next. It is reset to 0 before the first ticker and
     * grows after every ticker call with start true, even past the last defined step.
     */
    public int stepIndex = 0;
    public ProgressBar uploadProgressBar;
    /**
     * Copy of the "upload" argument, read only on the offline path to decide whether to open the
     * label activity.
     */
    public boolean uploadRequested;
    /**
     * discardVintage hands it a DeleteLabelScanJob for the vintage's label scan.
     */
    public EventPoster jobManager;

    /**
     * Static bridge that lets the use button's click listener reach the private processScanResult.
     */
    public static void runProcessScanResult(ScanningScreenFragment fragment) {
        fragment.processScanResult();
    }

    /**
     * Both the run length and the tick interval of the timer are durationMillis; the timer
     * subclass receives this fragment and the step number. Storing it lets onStop cancel it.
     */
    private void startCountdown(int durationMillis, int step) {
        long duration = durationMillis;
        countdownTimer = new UploadCountdownTimer(this, duration, duration, step).start();
    }
    /**
     * Set in onStart; onStop subtracts it to log how long the screen was shown.
     */
    public long startTimeMillis;

    /**
     * Packs the vintage's local id and three flags into arguments; onCreate, onCreateView and
     * onViewCreated read "wine_id", "accepted" and "upload" back under the same keys. The vintage
     * must not be null.
     */
    public static ScanningFragment newInstance(UserVintage vintage, boolean accepted, boolean upload, boolean flashStatus) {
        ScanningFragment fragment = new ScanningFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("wine_id", vintage.getLocal_id());
        arguments.putBoolean("accepted", accepted);
        arguments.putBoolean("upload", upload);
        arguments.putBoolean("KeyFlashStatus", flashStatus);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds an intent with the label scan and vintage ids plus the host intent's fromsendto flag.
     * It then posts the intent on EventBus with a scene transition that shares the preview, and
     * the receiver starts the activity. The method expects the vintage to have a label scan.
     */
    private void postOpenLabelEvent() {
        if (this.userVintage == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("local_label_id", this.userVintage.getLabelScan().getLocal_id());
        intent.putExtra("LOCAL_USER_VINTAGE_ID", this.userVintage.getLocal_id());
        intent.putExtra("fromsendto", this.getActivity().getIntent().getBooleanExtra("fromsendto", false));
        this.previewImage.getMeasuredWidth();
        ArrayList sharedElements = new ArrayList<>();
        sharedElements.add(new Pair(this.previewImage, "EXTRA_IMAGE"));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.getActivity(),
                (Pair[]) sharedElements.toArray(new Pair[sharedElements.size()]));
        EventBus.getDefault().post(new LabelScanIntent(intent, options.toBundle(), this.userVintage.getLabelScan()));
    }

    /**
     * Commits to the current scan: disables the use button and preview, sets scanActive, reloads
     * the vintage and its label scan from the database, then takes one of three paths. A
     * DaoException on refresh is logged and the method returns with the use button still disabled.
     */
    private void processScanResult() {
        if (this.userVintage == null) {
            return;
        }
        this.useButton.setEnabled(false);
        ImageView button = this.useButton;
        ActivityOptionsCompat options = null;
        button.setOnClickListener(null);
        // Set before any branch, so tickers started below and later resumeIfMatched calls are
        // allowed to run.
        this.scanActive = true;
        ImageView preview = this.previewImage;
        if (preview != null) {
            preview.setEnabled(false);
            this.previewImage.setClickable(false);
        }

        try {
            this.userVintage.refresh();
        } catch (DaoException e) {
            Log.e("ScanningFragment", "DaoException: " + e);
            return;
        }

        MatchStatus matchStatus;
        UploadStatus uploadStatus;
        // Without a label scan both statuses stay null. A null status passes every not-equals
        // check below, so that case takes the animated branch.
        if (this.userVintage.getLabelScan() != null) {
            this.userVintage.getLabelScan().refresh();
            matchStatus = this.userVintage.getLabelScan().getMatch_status();
            uploadStatus = this.userVintage.getLabelScan().getUpload_status();
        } else {
            matchStatus = null;
            uploadStatus = null;
        }
        Objects.toString(matchStatus);
        // When offline, the label scan, if there is one, is marked as offline.
        if (!NetworkUtils.isOnline()) {
            if (this.userVintage.getLabelScan() != null) {
                this.userVintage.getLabelScan().setMatch_status(MatchStatus.Offline);
                this.userVintage.getLabelScan().update();
            }
            // The label activity is opened only when an upload was requested; finishScanning runs
            // either way.
            if (this.uploadRequested) {
                ArrayList sharedElements = new ArrayList<>();
                if (this.getActivity() != null) {
                    Activity activity = this.getActivity();
                    int fabId = R.id.fab;
                    if (activity.findViewById(fabId) != null) {
                        View fab = this.getActivity().findViewById(fabId);
                        sharedElements.add(new Pair(fab, "FAB"));
                    }

                    ImageView sharedImage = this.previewImage;
                    if (sharedImage != null) {
                        sharedElements.add(new Pair(sharedImage, "SHARED_ELEMENT"));
                    }

                    Intent intent = new Intent();
                    intent.setClassName(this.getActivity(), "com.soltator.winedetails.NonVintageLabelActivity");
                    // A transition is built only when both the FAB and the preview were found,
                    // since each adds one pair; with fewer, the activity starts without shared
                    // elements.
                    if (sharedElements.size() > 1) {
                        options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.getActivity(),
                                (Pair[]) sharedElements.toArray(new Pair[sharedElements.size()]));
                    }

                    if (this.userVintage.getLabelScan() != null) {
                        intent.putExtra("local_label_id", this.userVintage.getLabelScan().getLocal_id());
                    }
                    UserVintage vintage = this.userVintage;
                    if (vintage != null) {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", vintage.getLocal_id());
                    }

                    if (options != null) {
                        // Tells the opened activity that a shared-element transition is in use.
                        intent.putExtra("arg_has_shared_element", true);
                        FragmentActivity hostActivity = this.getActivity();
                        Bundle optionsBundle = options.toBundle();
                        ContextCompat.startActivity(hostActivity, intent, optionsBundle);
                    } else {
                        this.getActivity().startActivity(intent);
                    }
                }
            }

            this.finishScanning();
        } else if (!MatchStatus.NotFound.equals(matchStatus) && !MatchStatus.InProgress.equals(matchStatus)
                && !MatchStatus.NotWine.equals(matchStatus) && !MatchStatus.Unusable.equals(matchStatus)
                && !MatchStatus.Analyzing.equals(matchStatus) && !MatchStatus.None.equals(matchStatus)
                && !MatchStatus.Failed.equals(matchStatus) && !MatchStatus.UnusableBlurry.equals(matchStatus)
                && !MatchStatus.UnusableDark.equals(matchStatus) && !UploadStatus.Failed.equals(uploadStatus)) {
            // Any status outside the listed pending, unusable and failed ones counts as usable
            // here, for example Matched or a null status.
            Map<String, String> extras = EventLogger.extras;
            // Records a continue-button event together with its running occurrence count.
            AnalyticsTracker tracker = EntryPointAccessors.fromApplication(CoreApplication.instance, AnalyticsProvider.class).getAnalytics();
            Serializable[] eventData = new Serializable[2];
            eventData[0] = "Event occurences";
            Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE;
            eventData[1] = tracker.getEventCount(event);
            tracker.trackEvent(event, eventData);

            // The pivot is the screen's horizontal center and a quarter of the preview height. For
            // example, on a 1080 px wide screen with an 800 px preview, the image shrinks to 0.55
            // around (540, 200) over 350 ms.
            int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
            int measuredHeight = this.previewImage.getMeasuredHeight();
            float scale = this.scaleFactor;
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, scale, 1.0F, scale, widthPixels / 2.0F,
                    (int) (measuredHeight / 4.0F));
            scaleAnimation.setDuration(350L);
            // Falls back to a fixed downward shift when the preview has not been measured yet
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                    measuredHeight != 0 ? 0.0F : 80.0F);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            // Fill-after keeps the preview shrunk once the animation ends instead of snapping
            // back.
            animationSet.setFillAfter(true);
            this.previewImage.startAnimation(animationSet);
            this.previewImage.getMeasuredWidth();
            this.useButton.setEnabled(false);
            this.retakeButton.setEnabled(false);
            UserVintage vintage = this.userVintage;
            if (vintage != null) {
                vintage.refresh();
                // Resets the step counter so the ticker started below begins at its first step.
                this.stepIndex = 0;
                this.stepIndicator.setVisibility(View.GONE);
                this.previewTextFlipper.setVisibility(View.VISIBLE);
                this.uploadProgressBar.setVisibility(View.VISIBLE);
                this.useButton.setVisibility(View.VISIBLE);
                if (this.inAnimation == null) {
                    this.inAnimation = Animations.slideInFromRight(350L, new LinearInterpolator());
                    this.inAnimation.setFillAfter(true);
                }

                // Matched goes straight to the success view. A completed upload runs the upload
                // timers (steps 5 to 11), and anything else runs the analyze timers (steps 1 to
                // 4).
                if (this.userVintage.getLabelScan() != null) {
                    if (MatchStatus.Matched == this.userVintage.getLabelScan().getMatch_status()) {
                        this.showMatchedState();
                    } else if (UploadStatus.Completed == this.userVintage.getLabelScan().getUpload_status()) {
                        this.startUploadTicker(true);
                    } else {
                        this.startAnalyzeTicker(true);
                    }
                }

                // On this branch the id is posted here and again at the end of the method.
                EventBus.getDefault().post(new UserIdHolder(this.userVintage.getLocal_id()));
            }

            // Lets subscribers pick up the freshly refreshed vintage.
            EventBus.getDefault().post(new UserVintageHolder(this.userVintage));
        } else {
            this.postOpenLabelEvent();
        }

        // Runs on every path that got past the refresh, including after finishScanning on the
        // offline path.
        EventBus.getDefault().post(new UserIdHolder(this.userVintage.getLocal_id()));
    }

    /**
     * Queues deletion of the label scan, deletes the vintage row and forgets the vintage. An
     * exception, including from refresh, is swallowed and skips the remaining steps. The field is
     * still cleared, so later calls see no vintage.
     */
    public void discardVintage() {
        UserVintage vintage = this.userVintage;
        if (vintage != null) {
            try {
                vintage.refresh();
                if (this.userVintage.getLabelScan() != null) {
                    this.jobManager.addJobInBackground(new DeleteLabelScanJob(this.userVintage.getLabelScan()));
                }

                this.userVintage.delete();
            } catch (Exception ignored) {
            }

            this.userVintage = null;
        }
    }

    /**
     * Runs only after processScanResult has set scanActive, and only when a label scan exists.
     */
    public void resumeIfMatched() {
        UserVintage vintage = this.userVintage;
        if (vintage != null && this.scanActive && vintage.getLabelScan() != null
                && vintage.getLabelScan().getMatch_status() != null) {
            // Any status other than Matched reopens the label view through postOpenLabelEvent.
            if (this.userVintage.getLabelScan().getMatch_status() == MatchStatus.Matched) {
                this.showMatchedState();
            } else {
                this.postOpenLabelEvent();
            }
        }
    }

    /**
     * Flips the scanning view back one child with a right-in/left-out animation, shows the success
     * text and checkmark, and finishes the flow one second later.
     */
    public final void showMatchedState() {
        this.scanningFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.right_in));
        this.scanningFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_out));
        ViewFlipper flipper = this.scanningFlipper;
        if (flipper != null) {
            flipper.showPrevious();
        }

        // getView() must be non-null here, so this can only run while the fragment's view exists.
        TextView indicatorText = (TextView) this.getView().findViewById(R.id.noconnection_indicator_txt);
        indicatorText.setText(this.getString(R.string.voila));
        indicatorText.setVisibility(View.VISIBLE);
        ((TextView) this.getView().findViewById(R.id.noconnection_txt)).setText("");
        this.stepIndicator.setVisibility(View.VISIBLE);
        this.stepIndicator.setImageResource(R.drawable.checkmark);
        // The delayed finish is queued on the indicator view, so cancelling countdownTimer in
        // onStop does not stop it.
        this.stepIndicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanningScreenFragment.this.finishScanning();
            }
        }, 1000L);
    }

    /**
     * Posts the result for the host, then closes the activity with its return transition. A
     * vintage with both a database id and a vintage id goes out as a UserVintageContext pointing
     * at its label scan; otherwise a ScanViewHolder carries the label scan, vintage and preview.
     * Exceptions while building either event are logged so the activity still finishes.
     */
    public void finishScanning() {
        try {
            UserVintage vintage = this.userVintage;
            if (vintage != null) {
                vintage.refresh();
                if (this.userVintage.getId() != null && this.userVintage.getVintage_id() != null) {
                    UserVintage current = this.userVintage;
                    // If the label scan is null this call throws, the catch logs it, and no event
                    // is posted before finishing.
                    EventBus.getDefault().post(new UserVintageContext(this.getActivity(), current,
                            current.getVintage_id(), this.userVintage.getLabelScan().getId(), this.previewImage,
                            null, false, null, true));
                } else {
                    EventBus.getDefault().post(new ScanViewHolder(this.userVintage.getLabelScan(), this.userVintage,
                            this.previewImage, null));
                }
            }
        } catch (Exception e) {
            Log.e("ScanningFragment", "Exception: ", e);
        }

        // The fragment may already be detached, for example when the delayed call from
        // showMatchedState runs late.
        if (this.getActivity() == null) {
            return;
        }
        this.getActivity().supportFinishAfterTransition();
    }

    /**
     * Starts the countdown for the current stepIndex on the upload path. Step 0 lasts 1000 ms as
     * timer step 5 and step 1 lasts 3000 ms as step 6. Steps 2 to 6 last 5000 ms each as steps 7
     * to 11. Past step 6 no timer starts, but stepIndex still grows. Does nothing when start is
     * false or scanActive is false.
     */
    public final void startUploadTicker(boolean start) {
        if (!this.scanActive) {
            return;
        }
        if (start) {
            int step = this.stepIndex;
            if (step == 0) {
                this.startCountdown(1000, 5);
            } else if (step == 1) {
                this.startCountdown(3000, 6);
            } else if (step == 2) {
                this.startCountdown(5000, 7);
            } else if (step == 3) {
                this.startCountdown(5000, 8);
            } else if (step == 4) {
                this.startCountdown(5000, 9);
            } else if (step == 5) {
                this.startCountdown(5000, 10);
            } else if (step == 6) {
                this.startCountdown(5000, 11);
            }

            ++this.stepIndex;
        }
    }

    /**
     * Same scheme as startUploadTicker for the analysis path, with four timer steps numbered 1 to
     * 4 lasting 1000 ms, 3000 ms, then 5000 ms twice.
     */
    public final void startAnalyzeTicker(boolean start) {
        if (!this.scanActive) {
            return;
        }
        if (start) {
            int step = this.stepIndex;
            if (step == 0) {
                this.startCountdown(1000, 1);
            } else if (step == 1) {
                this.startCountdown(3000, 2);
            } else if (step == 2) {
                this.startCountdown(5000, 3);
            } else if (step == 3) {
                this.startCountdown(5000, 4);
            }

            ++this.stepIndex;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long createdAtSeconds = new Date().getTime() / 1000L;
        Bundle arguments = this.getArguments();
        // Arguments must be present, as set by newInstance. A missing row leaves userVintage null,
        // and most methods here check for that.
        this.userVintage = DatabaseHelper.getUserVintageDao2().load(arguments.getLong("wine_id"));
        this.uploadRequested = arguments.getBoolean("upload");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: a 1920x1080 portrait screen gives a ratio of about 1.78 and gets
        // scanning_activity, while an exact 1024x768 gives the same double as the literal, fails
        // the strict comparison, and gets scanning_activity43.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Taller screens than 4:3 get the regular layout
        View view = inflater.inflate((double) displayMetrics.heightPixels / displayMetrics.widthPixels
                > 1.3333333333333333 ? R.layout.scanning_activity : R.layout.scanning_activity43, container, false);
        this.rightActionAnimator = (ViewAnimator) view.findViewById(R.id.right_action_animator);
        this.previewLayout = (RelativeLayout) view.findViewById(R.id.previewLayout);
        this.previewImage = (ImageView) this.previewLayout.findViewById(R.id.scanningframeImage);
        this.scanningFlipper = (ViewFlipper) this.previewLayout.findViewById(R.id.scanningview_flipper);
        this.previewTextFlipper = (ViewFlipper) this.previewLayout.findViewById(R.id.previewtxt_viewFlipper);
        this.stepIndicator = (ImageView) this.previewLayout.findViewById(R.id.scanStep_img_indicator);
        this.uploadProgressBar = (ProgressBar) this.previewLayout.findViewById(R.id.imageUploadingBar);
        RelativeLayout bottomBar = (RelativeLayout) view.findViewById(R.id.bottom_bar);
        this.cameraButtonFlipper = (ViewAnimator) view.findViewById(R.id.camerabtn_view_flipper);
        this.retakeButton = this.cameraButtonFlipper.findViewById(R.id.cameraRetakeBtn);
        // Retake logs the button event plus the last match status from the shared extras and marks
        // Retake there. It then disables itself, clears scanActive so later ticker calls do
        // nothing, and discards the vintage. Finally it copies this fragment's arguments into the
        // activity intent before asking the host to retake.
        this.retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Map<String, String> extras = EventLogger.extras;
                AnalyticsTracker tracker = EntryPointAccessors.fromApplication(CoreApplication.instance, AnalyticsProvider.class).getAnalytics();
                Serializable[] eventData = new Serializable[2];
                eventData[0] = "Event occurences";
                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_RETAKE;
                eventData[1] = tracker.getEventCount(event);
                tracker.trackEvent(event, eventData);
                Serializable[] feedbackData = new Serializable[2];
                feedbackData[0] = "API - Match status";
                // The cast relies on EventLogger.extras being a HashMap; the Retake flag written
                // below is visible to every other reader of that map.
                HashMap<String, String> sharedExtras = (HashMap) EventLogger.extras;
                feedbackData[1] = sharedExtras.get("API - Match status");
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_RETAKE, feedbackData);
                sharedExtras.put("Retake", "true");
                retakeButton.setEnabled(false);
                retakeButton.setOnClickListener(null);
                scanActive = false;
                discardVintage();
                // Only a host implementing ScanningHost can retake; otherwise the vintage is
                // discarded and nothing else happens.
                if (getActivity() instanceof ScanningHost) {
                    ScanningHost host = (ScanningHost) getActivity();
                    Intent intent = getActivity().getIntent();
                    if (intent != null && getArguments() != null) {
                        intent.putExtras(getArguments());
                        getActivity().setIntent(intent);
                    }

                    host.onRetake();
                }
            }
        });
        this.useButton = (ImageView) view.findViewById(R.id.cameraUseButton);
        this.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ScanningScreenFragment.runProcessScanResult(ScanningScreenFragment.this);
            }
        });
        // Discard logs its event, deletes the vintage and closes the activity; getActivity() is
        // expected to be non-null when the click arrives.
        ImageView cancelButton = (ImageView) view.findViewById(R.id.cameraCancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Map<String, String> extras = EventLogger.extras;
                AnalyticsTracker tracker = EntryPointAccessors.fromApplication(CoreApplication.instance, AnalyticsProvider.class).getAnalytics();
                Serializable[] eventData = {"Event occurences",
                        tracker.getEventCount(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_DISCARD)};
                tracker.trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_DISCARD, eventData);
                ScanningScreenFragment.this.discardVintage();
                ScanningScreenFragment.this.getActivity().supportFinishAfterTransition();
            }
        });
        // Until the scan is accepted, the view starts fully transparent.
        if (!this.getArguments().getBoolean("accepted", false)) {
            view.setAlpha(0.0F);
        }

        this.rightActionAnimator.setDisplayedChild(2);
        this.cameraButtonFlipper.setDisplayedChild(1);
        return view;
    }

    /**
     * Contract the host activity must meet: onViewCreated casts the activity to it
     * unconditionally, while the retake listener checks for it first.
     */
    public interface ScanningHost {
        File getCapturedFile();

        void onRetake();

        void onScanDone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdEnabledHolder event) {
        long id = event.id;
        if (event.enabled) {
            EventBus.getDefault().post(new UserVintageHolder(this.userVintage));
            this.finishScanning();
        } else {
            this.resumeIfMatched();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a scan that was already committed and matched move on to the success view when the
        // fragment returns to the foreground.
        this.resumeIfMatched();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.startTimeMillis = System.currentTimeMillis();
        // Registering here and unregistering in onStop limits the EventBus handlers to the started
        // state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        CountDownTimer timer = this.countdownTimer;
        if (timer != null) {
            // Stops the step countdown from firing after the screen stops; clearing the field lets
            // the next startCountdown set a fresh timer.
            timer.cancel();
            this.countdownTimer = null;
        }

        // For example, a screen shown from 10,000 to 14,500 ms logs "4500" under the shown-time
        // key, overwriting any earlier value.
        long shownMillis = System.currentTimeMillis() - this.startTimeMillis;
        EventLogger.extras.put("Progress screen shown time", String.valueOf(shownMillis));
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the activity does not implement ScanningHost.
        ScanningHost host = (ScanningHost) this.getActivity();
        File capturedFile = host.getCapturedFile();
        // A fresh capture is loaded by a runnable posted to the preview's message queue. Otherwise
        // the label scan's stored large image is loaded through Picasso, scaled to fit and without
        // fade.
        if (capturedFile != null) {
            this.previewImage.post(new ImageLoadRunnable(this, capturedFile, host));
        } else {
            UserVintage vintage = this.userVintage;
            if (vintage != null && vintage.getLabelScan() != null && vintage.getLabelScan().getWineImage() != null) {
                Uri largeImage = vintage.getLabelScan().getWineImage().getVariation_large();
                if (largeImage != null) {
                    RequestCreator request = Picasso.get().load(largeImage);
                    request.noFade();
                    request.fit();
                    request.into(this.previewImage, new ImageLoadCallback(this, host));
                }
            }
        }

        this.retakeButton.setEnabled(true);
        this.previewImage.setOnClickListener(new HolderClickListener(this));
        // Built only if processScanResult has not already created it; the out animation below is
        // likewise kept across view recreation.
        if (this.inAnimation == null) {
            this.inAnimation = Animations.slideInFromRight(350L, new LinearInterpolator());
            this.inAnimation.setFillAfter(true);
        }

        if (this.outAnimation == null) {
            this.outAnimation = Animations.slideOutToLeft(350L, new LinearInterpolator());
            this.outAnimation.setInterpolator(new LinearInterpolator());
            this.outAnimation.setDuration(350L);
        }

        this.previewTextFlipper.setInAnimation(this.inAnimation);
        this.previewTextFlipper.setOutAnimation(this.outAnimation);
        // Accepted scans skip the use button and are processed as soon as the view exists.
        if (this.getArguments().getBoolean("accepted", false)) {
            this.processScanResult();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimestampHolder event) {
        this.postOpenLabelEvent();
    }
}
