/*
 * Hosts a camera preview for story capture with translucent overlays, capture, switch-camera and
 * cancel controls, and a camera-permission prompt. The preview is a child fragment; the capture
 * and switch buttons drive its cameraPresenter, and onComplete turns the preview off. onResume
 * shows or hides the permission prompt according to the current CAMERA grant.
 */
package com.soltator.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.camera.ui.Completable;

import com.soltator.activityfeed.R;
import com.soltator.camera.CameraPreviewFragment;
import com.soltator.views.AnimationUtils;

import app.click.ActionClickListener;

import app.ui.listeners.ProfileClickListener;

import androidx.core.content.ContextCompat;

public class StoryCaptureCameraFragment extends Fragment implements Completable{

    public CameraPreviewFragment cameraPreview;
    public View permissionsContainer;

    public final static int DEFAULT_VALUE = 0;
    @Override
    public void onComplete() {
        //disable camera preview
    	cameraPreview.cameraPresenter.setPreviewEnabled(false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_capture_camera, container, false);



        // Looked up by id in the child fragment manager. The click lambdas below read this field
        // at tap time, not at setup.
        cameraPreview = (CameraPreviewFragment) getChildFragmentManager().findFragmentById(R.id.camera_preview);
        View topOverlay = view.findViewById(R.id.top_overlay);
        View bottomOverlay = view.findViewById(R.id.bottom_overlay);
        // Drawable alpha runs from 0 to 255, so 178 leaves both overlays partly transparent over
        // the preview.
        topOverlay.getBackground().setAlpha(178);
        bottomOverlay.getBackground().setAlpha(178);
        view.findViewById(R.id.cancel).setOnClickListener(new ActionClickListener(this, 0));
        ImageView button = (ImageView) view.findViewById(R.id.capture);
        button.setOnClickListener(v -> cameraPreview.cameraPresenter.takePicture(false, false));
        ImageView switchCamera = (ImageView) view.findViewById(R.id.switch_camera);
        switchCamera.setOnClickListener(v -> cameraPreview.cameraPresenter.switchCamera());
        permissionsContainer = view.findViewById(R.id.permissions_container);
        ((Button) view.findViewById(R.id.permissions_button)).setOnClickListener(new ProfileClickListener(this, 19));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted while the screen was away hides the
        // prompt on return.
        if(getActivity()!=null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Animates only when visibility actually has to change. The prompt is shown only
                // from GONE, so an INVISIBLE container is left as it is.
                if (permissionsContainer.getVisibility() == View.VISIBLE) {
                    AnimationUtils.hideView(permissionsContainer);
                }
            } else {
                if (View.GONE == permissionsContainer.getVisibility()) {
                    AnimationUtils.showView(permissionsContainer);
                }
            }
        }
    }
}
