/*
 * Shows a report-submitted confirmation as a bottom sheet under a transparent status bar, and
 * closes the screen when the sheet is swiped to hidden, when the area outside it is tapped, or
 * when done is pressed.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

import androidx.core.content.ContextCompat;


public class ReportSubmittedActivityWithBottomSheetBehaviour extends BaseActivity {

    public static final int DEFAULT_ARG = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_submitted_with_bottom_sheet_behaviour);

        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

		// The container view must carry a BottomSheetBehavior in the layout, because from throws
		// otherwise.
		BottomSheetBehavior bottomSheet = BottomSheetBehavior.from(findViewById(R.id.container));
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                // Only STATE_HIDDEN has an effect; dragging, settling, collapsed and expanded
                // states are ignored.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        supportFinishAfterTransition();
                        break;
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });

        // A tap outside the sheet and the done button both close the screen.
        findViewById(R.id.clickable_container).setOnClickListener(v -> supportFinishAfterTransition());

        findViewById(R.id.done).setOnClickListener(v -> supportFinishAfterTransition());
	}
}
