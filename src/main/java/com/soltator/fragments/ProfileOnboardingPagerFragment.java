/*
 * One page of the profile onboarding pager. newInstance packs a step and five resource ids into
 * the arguments. onViewCreated shows those resources, keeps the step in actionType and wires the
 * button to a ClickDispatcher for that step. An ActionRunnable for this fragment runs on a new
 * background executor both when the view is created and on every resume. launchCamera asks for the
 * CAMERA permission under request code 1 when it is not yet granted, and
 * onRequestPermissionsResult opens the camera once that request is granted.
 */
package com.soltator.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.feed.OnboardingHelper;

import java.util.concurrent.Executors;

import app.camera.ui.ViewMode;
import app.dispatch.ActionRunnable;
import app.launch.ActivityLauncher;
import app.listeners2.ClickDispatcher;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public class ProfileOnboardingPagerFragment extends Fragment {
    public TextView completeText;
    public Button actionButton;
    public OnboardingHelper.OnboardingStep actionType;

    public ProfileOnboardingPagerFragment() {
        super(R.layout.fragment_profile_onboarding_pager);
    }

    /**
     * The keys here must match the ones read in onViewCreated; a key that is missing there reads
     * as 0.
     */
    public static ProfileOnboardingPagerFragment newInstance(OnboardingHelper.OnboardingStep actionType, int imageDrawable, int title, int subtitle, int buttonText, int curveDrawable) {
        ProfileOnboardingPagerFragment fragment = new ProfileOnboardingPagerFragment();

        Bundle args = new Bundle();
        args.putSerializable("action type", actionType);
        args.putInt("image drawable", imageDrawable);
        args.putInt("title text", title);
        args.putInt("subtitle text", subtitle);
        args.putInt("button text", buttonText);
        args.putInt("curve drawable", curveDrawable);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the capture camera at once when CAMERA is already granted. Otherwise the answer to the
     * request arrives in onRequestPermissionsResult under code 1.
     */
    public final void launchCamera(ViewMode capture) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Have permission to use the camera, so launch it
            ActivityLauncher.openCaptureCamera(getActivity(), capture);
        } else {
            // Don't have permission to use the camera
            requestPermissions(new String[]
                    {Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request from launchCamera is handled. An empty grantResults means the request
        // was interrupted, and then nothing opens.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    ActivityLauncher.openCameraIfPermitted(getActivity());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This repeats the run from onViewCreated each time the page comes back to the foreground.
        Executors.newSingleThreadExecutor().execute(new ActionRunnable(this, 17));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the page keeps the layout's defaults, and actionButton, completeText
        // and actionType stay null.
        if (getArguments() == null) return;
        ImageView actionImageView = view.findViewById(R.id.action_image_view);
        TextView title = view.findViewById(com.facebook.R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        actionButton = view.findViewById(com.facebook.R.id.button);
        completeText = view.findViewById(R.id.action_complete);
        ImageView curveImageView = view.findViewById(R.id.curve_image_view);

        actionImageView.setImageResource(getArguments().getInt("image drawable"));
        title.setText(getArguments().getInt("title text"));
        subtitle.setText(getArguments().getInt("subtitle text"));
        actionButton.setText(getArguments().getInt("button text"));
        curveImageView.setImageResource(getArguments().getInt("curve drawable"));

        // Read before the listener is built so that the dispatcher gets the step from the
        // arguments.
        actionType = (OnboardingHelper.OnboardingStep) getArguments().getSerializable("action type");
        actionButton.setOnClickListener(new ClickDispatcher(this, actionType, 13));

        Executors.newSingleThreadExecutor().execute(new ActionRunnable(this, 17));
    }
}
