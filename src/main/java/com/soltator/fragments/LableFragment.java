/*
 * Camera label-guide overlay inside a parent fragment that implements CameraCallbacks. A
 * ViewAnimator shows one of three children, and two preference flags, "label_guide_dismissed" and
 * "show_start_direct_guide", decide which child shows and which camera callbacks fire. Through
 * SelectionListener, child 1 counts as selection mode, and clearing the selection returns to child
 * 0.
 */
package com.soltator.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import app.callbacks.SelectionListener;
import app.camera.ui.CameraCallbacks;

import com.soltator.CoreApplication;
import com.soltator.android.camera.R;

public final class LableFragment extends Fragment implements SelectionListener {
    public CameraCallbacks cameraCallback;
    public View okButton;
    public View settingsButton;
    public View readyButton;
    public ViewAnimator guideAnimator;

    @Override
    public boolean isSelectionMode() {
        // With no view yet the fragment also reports selection mode.
        if (guideAnimator == null || guideAnimator.getDisplayedChild() == 1)
            return true;
        else
            return false;
    }

    @Override
    public void clearSelection() {
        if (guideAnimator != null) {
            // The help event is tracked only when the animator exists.
            guideAnimator.setDisplayedChild(0);
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_HELP);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            // A missing parent fragment casts to null without error and leaves cameraCallback
            // null.
            this.cameraCallback = (CameraCallbacks) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement CameraFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lable_title_fragment_layout, container, false);
        guideAnimator = (ViewAnimator) rootView.findViewById(R.id.guide_container);
        okButton = rootView.findViewById(R.id.ok);
        settingsButton = rootView.findViewById(R.id.goto_settings);
        readyButton = rootView.findViewById(R.id.ready_to_scan_ok);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the settings screen by class name, then finishes the host activity.
                intent.setClassName(getActivity().getPackageName(), "com.soltator.settings.SettingsActivity");
                startActivity(intent);
                getActivity().finish();
            }
        });

        readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the guide was never dismissed this returns to child 0. Otherwise it shows
                // child 1 and retakes.
                if (!CoreApplication.instance.getPreferences().getBoolean("label_guide_dismissed", false)) {
                    guideAnimator.setDisplayedChild(0);
                } else {
                    guideAnimator.setDisplayedChild(1);
                    cameraCallback.onRetake();
                }

                // Cleared in both branches, so the next creation no longer starts at child 2.
                CoreApplication.instance.getPreferences().edit().putBoolean("show_start_direct_guide", false).apply();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK shows child 1, retakes, and marks the guide dismissed for later launches.
                guideAnimator.setDisplayedChild(1);
                cameraCallback.onRetake();

                CoreApplication.instance.getPreferences().edit().putBoolean("label_guide_dismissed", true).apply();
            }
        });

        // Precedence at creation: the direct-guide flag first (child 2 with onError and
        // onFlashToggled), then the dismissed flag (child 1), else onCapture with the animator's
        // default child.
        if (CoreApplication.instance.getPreferences().getBoolean("show_start_direct_guide", false)) {
            cameraCallback.onError();
            cameraCallback.onFlashToggled();
            guideAnimator.setDisplayedChild(2);
        } else if (CoreApplication.instance.getPreferences().getBoolean("label_guide_dismissed", false)) {
            guideAnimator.setDisplayedChild(1);
        } else {
            cameraCallback.onCapture();
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && cameraCallback != null) {
            if (!CoreApplication.instance.getPreferences().getBoolean("label_guide_dismissed", false)) {
                cameraCallback.onError();
                cameraCallback.onFlashToggled();
            } else {
                cameraCallback.onCapture();
            }
        }
    }

}
