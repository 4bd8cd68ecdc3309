package bindings;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.chip.Chip;

import holders.ChipInputHolder;

/**
 * The views of fragment_decimal_review: the note box, the guideline the collapsed state moves, the
 * motion layout, the rating chip, the review actions panel and the sticky chip row with its
 * background.
 */
public final class DecimalReviewBinding {
    public final CoordinatorLayout rootView;
    public final ChipInputHolder addReviewContainer;
    public final Guideline horizontalGuideline;
    public final MotionLayout motionLayout;
    public final Chip rating;
    public final ReviewActionsBinding reviewActions;
    public final View stickyButtonsBackground;
    public final DecimalReviewButtonsBinding stickyDecimalReviewButtons;

    public DecimalReviewBinding(CoordinatorLayout rootView, ChipInputHolder addReviewContainer, Guideline horizontalGuideline,
            MotionLayout motionLayout, Chip rating, ReviewActionsBinding reviewActions, View stickyButtonsBackground,
            DecimalReviewButtonsBinding stickyDecimalReviewButtons) {
        this.rootView = rootView;
        this.addReviewContainer = addReviewContainer;
        this.horizontalGuideline = horizontalGuideline;
        this.motionLayout = motionLayout;
        this.rating = rating;
        this.reviewActions = reviewActions;
        this.stickyButtonsBackground = stickyButtonsBackground;
        this.stickyDecimalReviewButtons = stickyDecimalReviewButtons;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
