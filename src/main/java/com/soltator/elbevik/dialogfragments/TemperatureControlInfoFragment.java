/*
 * Shows a bottom sheet about temperature control with a transparent background style. Its
 * read-more link calls SupportLauncher.openSupportForError with the hosting activity and the value
 * 5.
 */
package com.soltator.elbevik.dialogfragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.DebouncedClickListener;
import com.soltator.elbevik.R;

import app.feed.SupportLauncher;

public class TemperatureControlInfoFragment extends BottomSheetDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the transparent
        // background theme to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.temperature_control_info, null);
        // The view is inflated without a parent, so the dialog takes it as its whole content here.
        dialog.setContentView(contentView);
        // Taps go through a DebouncedClickListener given 2000L, and only its onThrottledClick
        // reaches the support screen.
        contentView.findViewById(R.id.read_more).setOnClickListener(new DebouncedClickListener(2000L) {
            @Override
            public void onThrottledClick(View v) {
                SupportLauncher.openSupportForError(TemperatureControlInfoFragment.this.getActivity(), 5);
            }
        });
    }
}
