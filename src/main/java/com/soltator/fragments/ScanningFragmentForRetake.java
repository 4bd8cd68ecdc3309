/*
 * Shows a captured or stored label image with retake, continue and back controls, and closes once
 * a scan result arrives. onCreate loads the user vintage named by the wine_id argument.
 * onCreateView inflates a layout chosen by screen ratio and wires the buttons, then onViewCreated
 * fills the preview. Button actions reach the host activity through RetakeHost, while the scan
 * result comes in over EventBus, which the fragment listens to only between onStart and onStop.
 */
package com.soltator.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.android.camera.R;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.click.RetakeClickListener;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;

import java.io.File;
import java.util.Date;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model2.IdEnabledHolder;
import app.model2.ScanViewHolder;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.ThreadMode;

public class ScanningFragmentForRetake extends Fragment {
    public ImageView previewImage;
    /**
     * Loaded in onCreate and may be null; every use below checks it first.
     */
    public UserVintage vintage;
    public ViewAnimator flipper;
    public View retakeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startTime = new Date().getTime() / 1000L;
        Bundle arguments = getArguments();
        // Requires arguments carrying a wine_id long; if getArguments() returned null, this line
        // would throw.
        vintage = DatabaseHelper.getUserVintageDao2().load(arguments.getLong("wine_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screens taller than 4:3 get the default layout, e.g. 1920/1080 ≈ 1.78 > 1.33. A 1024x768
        // screen gives exactly 1.33, which is not greater, so it gets the 4:3 layout.
        if ((double) displayMetrics.heightPixels / (double) displayMetrics.widthPixels > (4. / 3.)) {
            rootView = inflater.inflate(R.layout.scanning_activity, parent, false);
        }
        else {
            rootView = inflater.inflate(R.layout.scanning_activity43, parent, false);
        }
        RelativeLayout previewLayout = rootView.findViewById(R.id.previewLayout);
        previewImage = previewLayout.findViewById(R.id.scanningframeImage);

        RelativeLayout controlViewIncludeLayout = rootView.findViewById(R.id.bottom_bar);
        flipper = rootView.findViewById(R.id.camerabtn_view_flipper);
        retakeButton = flipper.findViewById(R.id.cameraRetakeBtn);
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button and dropping its listener keeps a second tap from calling
                // onRetake again.
                retakeButton.setEnabled(false);
                retakeButton.setOnClickListener(null);
                ((RetakeHost) getActivity()).onRetake();
            }
        });

        ImageView continueButton = (ImageView) rootView.findViewById(R.id.cameraUseButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishFromButton(ScanningFragmentForRetake.this);
            }
        });

        ImageButton galleryButton = (ImageButton) rootView.findViewById(R.id.cameraGalleryButton);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishFromButton(ScanningFragmentForRetake.this);
            }
        });
        ImageView backButton = (ImageView) rootView.findViewById(R.id.cameraCancelButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().supportFinishAfterTransition();
            }
        });
        // The gallery button shows the continue artwork and, like the use button, ends in
        // RetakeHost.onDone.
        galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);
        // Without an accepted=true argument, the whole view starts fully transparent.
        if (!getArguments().getBoolean("accepted", false)) {
            rootView.setAlpha(0);
        }
        return rootView;
    }

    /**
     * Notifies the host activity that the user is done with the picture.
     */
    public static void finishFromButton(ScanningFragmentForRetake fragment) {
        ((RetakeHost) fragment.getActivity()).onDone();
    }

    /**
     * Handles the scan result event and closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdEnabledHolder idEnabledHolder) {
        // The holder's enabled flag marks acceptance, and its id selects the label scan passed to
        // the details launcher.
        boolean accepted = idEnabledHolder.enabled;
        // Refresh vintage.
        try {
            if (vintage != null) {
                // Refreshes the entity before the id checks below read it.
                vintage.refresh();
                // Details open only when the scan is accepted and both ids are set. Otherwise a
                // ScanViewHolder event with the label scan and preview image is posted for other
                // subscribers.
                if (accepted && vintage.getId() != null && vintage.getVintage_id() != null) {
                    FragmentActivity activity = getActivity();
                    VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
                    launcher.setUserVintage(vintage);
                    launcher.setVintageId(vintage.getVintage_id());
                    launcher.setLabelScan(DatabaseHelper.getLabelScanDao2().load(idEnabledHolder.id));
                    // The preview image is given to the launcher as the shared view for the
                    // transition.
                    launcher.sharedView = previewImage;
                    launcher.requestCode = null;
                    launcher.fromScreen = AnalyticsScreen.SCAN_RETAKE;
                    launcher.openVintageDetails();
                }
                else {
                    EventBus.getDefault().post(new ScanViewHolder(vintage.getLabelScan(), vintage, previewImage, null));
                }
            }
        }
        catch (Exception e) {
            Log.e("ScanningFragmentForRetake", "Exception: ", e);
        }

        // The fragment may already be detached when the event is delivered, and then there is no
        // activity to finish.
        if (getActivity() == null) {
            return;
        }

        getActivity().setResult(Activity.RESULT_OK);

        getActivity().supportFinishAfterTransition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so scan results posted while stopped do not reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so previewImage, flipper and retakeButton are already set.
        RetakeHost host = (RetakeHost) getActivity();
        File imageFile = host.getImageFile();
        // An image file from the host takes precedence over the vintage's stored large label
        // image.
        if (imageFile != null) {
            // Queued on the view's message queue instead of loading straight away.
            previewImage.post(new RetakeImageLoader(this, imageFile, host));
        }
        else if (vintage != null) {
            // Assumes the vintage has a label scan with a wine image; a null anywhere in that
            // chain would throw.
            Uri imageUri = vintage.getLabelScan().getWineImage().getVariation_large();
            if (imageUri != null) {
                // Picasso loads the URI without fade, scaled to fit the view, and reports the
                // outcome to RetakeLoadCallback.
                RequestCreator request = Picasso.get().load(imageUri);
                request.noFade();
                request.fit();
                request.into(previewImage, new RetakeLoadCallback(this, host));
            }
        }
        // Switches the flipper to its child at index 1 and re-enables retake for this newly
        // created view.
        flipper.setDisplayedChild(1);
        retakeButton.setEnabled(true);
        previewImage.setOnClickListener(new RetakeClickListener(this));
    }

    /**
     * Contract the hosting activity must implement; the click handlers and onViewCreated cast
     * getActivity() to it.
     */
    public interface RetakeHost {
        void onCancel();

        void onRetake();

        void onDone();

        File getImageFile();
    }
}
