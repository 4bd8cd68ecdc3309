/*
 * Shows a single capture button and forwards its tap to the hosting activity, which must implement
 * Completable. The activity is cast once on attach and kept in actions.
 */
package com.soltator.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.camera.ui.Completable;

import com.soltator.android.camera.R;

public class CameraActionsFragment extends Fragment {
    public Completable actions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Completable fails here at attach time, with a message
        // naming the activity, instead of failing later on a tap.
        try {
            actions = (Completable) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement CameraActions");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_camera_actions, container, false);
        Button capture = (Button) view.findViewById(R.id.capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.onComplete();
            }
        });

        return view;
    }
}
