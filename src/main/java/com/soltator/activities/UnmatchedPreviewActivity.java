/*
 * Shows what the app knows about a label scan that was not matched to a wine automatically, and
 * lets the user resolve it in one of three ways. onCreate loads the user vintage from the database
 * by the id in the intent, then picks the layout and the status and suggestion texts from the
 * scan's match status. Searching by hand opens a wine list with request code 5, and
 * onActivityResult saves the chosen wine. Sending to the experts queues an edit job and opens the
 * scan's details. Every other button, and back, goes through discardVintage, which deletes the
 * scan and vintage and returns to the camera or picture import.
 */
package com.soltator.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.Analytics;

import app.camera.ui.ViewMode;

import com.soltator.EventLogger;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.database.DatabaseHelper;

import locator.ServiceLocator;

import app.feed.ImageUriResolver;

import app.injection.ConfigProvider;

import java.io.Serializable;
import java.util.Objects;

import app.jobs.DeleteLabelScanJob;

import app.launch.ActivityLauncher;
import app.launch.VintageSaver;

import app.listeners2.NonMatchHelpClickListener;

import app.background2.MatchesLoader;
import app.jobs.EditLabelJob;
import org.greenrobot.greendao.DaoException;

import soltator.web.app.R;

/**
 * The userVintage field is set once in onCreate and is read by every click handler, by
 * onActivityResult and by discardVintage.
 */
public class UnmatchedPreviewActivity extends BaseActivity {

    /**
     * These view fields are only bound in onCreate, after setContentView, so they stay null if the
     * activity finishes early.
     */
    public ImageButton captureButton;
    public UserVintage userVintage;
    public Button retakeButton;

    public View searchView;
    public TextView statusText;
    public TextView suggestionText;
    public View helpView;
    public View retakeLongView;
    public ImageView userImage;
    public Button cancelButton;
    public View manualMatchingView;
    public TextView manualMatchingText;
    public ConstraintLayout progressLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 5 is the one the search click uses, so only a wine picked from that list is
        // saved here.
        if (resultCode == RESULT_OK && requestCode == 5 && data != null) {
            // The progress overlay stays visible while the save runs; nothing in this class hides
            // it again.
            progressLayout.setVisibility(View.VISIBLE);
            // The match status is read from the shared EventLogger extras map, so it may be null
            // if nothing stored it earlier.
            String matchStatus = EventLogger.extras.get("API - Match status");
            Serializable[] params = {"API - Match status", matchStatus};
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW_SEARCH_SUCCESS, params);

            boolean isLightWine = data.getBooleanExtra("light_wine", false);
            // A missing "wine_id" extra is passed as -1, and a missing "vintage_year" is passed as
            // null.
            VintageSaver.saveVintage(this, isLightWine, userVintage, userVintage.getLabelScan(), data.getStringExtra("vintage_year"), data.getLongExtra("wine_id", -1L), null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the screen: it deletes the scan and vintage and moves on to
        // taking a new picture.
        discardVintage();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The system bars are left out of the fade so that they do not flash during the enter and
        // return transitions.
        final Fade fade = new Fade();
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(fade);
        getWindow().setReturnTransition(fade);

        Intent intent = getIntent();
        Bundle extras;
        if ((extras = intent.getExtras()) != null) {
            // A missing id falls back to -1, which finds no row, so load returns null and the
            // check below ends the screen.
            userVintage = DatabaseHelper.getUserVintageDao2().load(extras.getLong("LOCAL_USER_VINTAGE_ID", -1L));
            if (userVintage == null) {
                crash.CrashReporter.getInstance().recordException(new Throwable("UnmatchedPreviewActivity unable to resolve user vintage"));
                finish();
                return;
            }
            final MatchStatus matchStatus;
            // A scan with no stored status is treated as None, which means "not sure" texts with a
            // retake suggestion.
            if (userVintage.getLabelScan().getMatch_status() != null) {
                matchStatus = userVintage.getLabelScan().getMatch_status();
            } else {
                matchStatus = MatchStatus.None;
            }
            Objects.toString(matchStatus);

            if (userVintage == null) {
                this.supportFinishAfterTransition();
            } else {
                // Only Unusable gets the no-camera layout; every other status, None included, uses
                // the standard layout.
                switch (matchStatus) {
                    default:
                        setContentView(R.layout.unmatched_preview_layout);
                        break;
                    case Unusable:
                        setContentView(R.layout.unmatched_preview_layout_no_camera);
                }
                // Views are looked up only after setContentView, because findViewById searches
                // whichever layout was just inflated.
                userImage = findViewById(R.id.user_image);
                captureButton = findViewById(R.id.capture);
                searchView = findViewById(R.id.search);
                manualMatchingView = findViewById(R.id.manual_matching);
                manualMatchingText = findViewById(R.id.manual_matching_text);
                cancelButton = findViewById(R.id.cancel);
                retakeButton = findViewById(R.id.retake);
                retakeLongView = findViewById(R.id.retake_long);
                statusText = findViewById(R.id.status);
                suggestionText = findViewById(R.id.suggestion);
                helpView = findViewById(R.id.help);
                progressLayout = findViewById(R.id.progressLayout);

                searchView.setOnClickListener(v -> {
                    // The user picks the wine by hand; the pick comes back as request 5.
                    Intent changeWine = new Intent(this, WineListForChangeWine.class);
                    changeWine.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                    changeWine.putExtra("local_label_id", userVintage.getLocal_label_id());
                    startActivityForResult(changeWine, 5);
                });
                cancelButton.setOnClickListener(v -> discardVintage());
                helpView.setOnClickListener(new NonMatchHelpClickListener(this, 2000L));
                manualMatchingView.setOnClickListener(v -> {
                    // The scan goes to the experts to be matched by hand; its page shows meanwhile.
                    jobManager.addJob(new EditLabelJob(userVintage, false, true));
                    ActivityLauncher.openLabelScanDetails(this, userVintage.getLabelScan(), userVintage, null, null);
                    supportFinishAfterTransition();
                });
                // Capture, retake and the long retake view all go through discardVintage, so every
                // retake deletes the current scan first.
                captureButton.setOnClickListener(v -> discardVintage());
                retakeButton.setOnClickListener(v -> discardVintage());
                retakeLongView.setOnClickListener(v -> discardVintage());

                // The image gets this transition name so the enter transition can animate it as a
                // shared element.
                androidx.core.view.ViewCompat.setTransitionName(userImage, "EXTRA_IMAGE");

                // The enter transition is held back until the picture is ready. Without an image
                // URI it is started at once, because otherwise nothing here would ever start it.
                this.supportPostponeEnterTransition();

                final Uri imageUri = ImageUriResolver.getImageUri(userVintage.getLabelScan().getWineImage());
                if (imageUri != null) {
                    userImage.post(new MatchesLoader(this, imageUri, 4));
                } else {
                    this.supportStartPostponedEnterTransition();
                }

                // Analyzing sets only the status text and leaves the suggestion from the layout;
                // other statuses not listed keep both texts from the layout.
                switch (matchStatus) {
                    case Analyzing:
                        statusText.setText(R.string.we_are_not_sure);
                        break;
                    case None:
                        statusText.setText(R.string.we_are_not_sure);
                        suggestionText.setText(R.string.try_retaking);
                        break;
                    case Unusable:
                        statusText.setText(R.string.we_couldnt_match_auto);
                        suggestionText.setText(R.string.we_can_match_it);
                        // For Unusable, the capture button is swapped for a plain retake button.
                        captureButton.setVisibility(View.GONE);
                        retakeButton.setVisibility(View.VISIBLE);
                        break;
                    case UnusableBlurry:
                        statusText.setText(R.string.photo_too_blurry);
                        suggestionText.setText(R.string.photo_too_blurry_suggestion);
                        // Blurry and dark photos hide manual matching, so retaking is the only way
                        // forward.
                        manualMatchingView.setVisibility(View.GONE);
                        break;
                    case UnusableDark:
                        statusText.setText(R.string.photo_too_dark);
                        suggestionText.setText(R.string.photo_too_dark_suggestion);
                        manualMatchingView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // This runs only when the layout has a capture view: it gets the retry icon, and
                // the manual matching label becomes "send to experts".
                if (captureButton != null) {
                    captureButton.setImageResource(R.drawable.icon_retry);
                    captureButton.setImageTintList(androidx.core.content.ContextCompat.getColorStateList(this, R.color.glass_bright_247));
                    manualMatchingText.setText(R.string.send_to_experts);
                }
            }
        } else {
            // With no extras there is no vintage to show, so the screen closes with its
            // transition.
            this.supportFinishAfterTransition();
        }
    }

    /**
     * Records the retake in the logger extras, then removes the scan. refresh re-reads the row
     * first; a DaoException from it or from delete is only logged, so navigation below still
     * happens.
     */
    public final void discardVintage() {
        EventLogger.extras.put("Retake", Boolean.TRUE.toString());

        try {
            if (userVintage != null) {
                userVintage.refresh();
                if (userVintage.getLabelScan() != null) {
                    // The label scan is deleted through a queued job, while the vintage row itself
                    // is deleted right away on the next line.
                    ServiceLocator.get(getApplicationContext(), ConfigProvider.class).getConfig().addJob(new DeleteLabelScanJob(userVintage.getLabelScan()));
                }
                userVintage.delete();
            }
        } catch (DaoException e) {
            Log.e("f", new StringBuilder("deleteWine: ").append(e.toString()).toString());
        }

        // When the screen was opened with "fromsendto", it just closes and does not open the
        // camera or the picture import.
        if (getIntent().getBooleanExtra("fromsendto", false)) {
            finish();
        } else {
            // Without camera permission, let the user pick a picture instead
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, ImportPictureActivity.class);
                intent.putExtra("mode", ViewMode.SINGLE);
                startActivity(intent);
            } else {
                ActivityLauncher.openCameraIfPermitted(this);
            }
            // The screen closes in both branches, after the camera or the import screen has been
            // started.
            this.supportFinishAfterTransition();
        }
    }
}
