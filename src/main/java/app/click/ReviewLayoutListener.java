/*
 * On each global layout pass, sizes the review note field of a DecimalReviewFragment to the height
 * left in its scroll view after the review actions view and the note's top margin. The new height
 * is applied through a ConstraintSet on the container layout, and nothing changes when 100 pixels
 * or less would remain.
 */
package app.click;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.soltator.fragments.DecimalReviewFragment;

import androidx.constraintlayout.widget.ConstraintSet;

public final class ReviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DecimalReviewFragment fragment;

    @Override
    public final void onGlobalLayout() {
        DecimalReviewFragment decimalReviewFragment = this.fragment;
        int height = decimalReviewFragment.binding.addReviewContainer.scrollView.getHeight();
        int height2 = decimalReviewFragment.binding.reviewActions.rootView.getHeight();
        ViewGroup.LayoutParams layoutParams = decimalReviewFragment.binding.addReviewContainer.reviewNote.getLayoutParams();
        // Stays 0 when the note's layout params carry no margins.
        int topMargin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            topMargin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        }
        ConstraintSet constraints = new ConstraintSet();
        // Cloning copies the current constraints, so only the note's height changes when they are
        // applied.
        constraints.clone(decimalReviewFragment.binding.addReviewContainer.layout);
        // Let the input take the free space left below the scroll content.
        int freeHeight = (height - height2) - topMargin;
        // Example: scroll view 1200, actions 400 and margin 50 give 750, so the height and max
        // height both become 750; a result of 100 or less leaves the layout alone.
        if (freeHeight > 100) {
            constraints.constrainHeight(decimalReviewFragment.binding.addReviewContainer.reviewNote.getId(), freeHeight);
            constraints.constrainMaxHeight(decimalReviewFragment.binding.addReviewContainer.reviewNote.getId(), freeHeight);
            constraints.applyTo(decimalReviewFragment.binding.addReviewContainer.layout);
        }
    }

    public ReviewLayoutListener(DecimalReviewFragment fragment) {
        this.fragment = fragment;
    }
}
