package app.listeners2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.chip.Chip;
import com.soltator.activities.NewProfileActivity;
import com.soltator.fragments.DecimalReviewFragment;


/**
 * Mode 0 expects a NewProfileActivity target, any other value a DecimalReviewFragment.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(
            View view,
            MotionEvent event
    ) {
        boolean checkFlag = false;
        switch (this.mode) {
            case 0 : {
                NewProfileActivity activity = (NewProfileActivity) target;
                // Touching the name field hides the error, and the clear button is shown only
                // while the name is non-empty; false lets the field handle the touch normally.
                activity.errorText.setVisibility(View.GONE);
                if (activity.firstNameEdit.getText().toString().length() > 0) {
                    activity.clearFirstNameButton.setVisibility(View.VISIBLE);
                } else {
                    activity.clearFirstNameButton.setVisibility(View.GONE);
                }
                return false;
            }
            default : {
                DecimalReviewFragment fragment = (DecimalReviewFragment) target;
                if (!fragment.isExpanded) {
                    // forward the touch to the chip or the input that lies under it
                    MotionEvent copy = MotionEvent.obtain(event);
                    if (fragment.isTouchInside(view, copy, fragment.binding.rating)) {
                        fragment.binding.rating.dispatchTouchEvent(copy);
                    } else if (fragment.isTouchInside(view, copy, fragment.binding.addReviewContainer.reviewNote)) {
                        fragment.binding.addReviewContainer.reviewNote.dispatchTouchEvent(copy);
                    }
                    // While the fragment is collapsed every touch is consumed, whether or not it
                    // hit the chip or the input.
                    checkFlag = true;
                }
                return checkFlag;
            }
        }
    }
}
