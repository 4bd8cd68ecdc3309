package bindings;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.card.MaterialCardView;

/**
 * The views of the review actions panel of the decimal review screen: the inline row of decimal
 * review buttons (its own binding), the container of the panel's fragments and its card.
 */
public final class ReviewActionsBinding {
    public final NestedScrollView rootView;
    /** The binding of the decimal_review_buttons row. */
    public final DecimalReviewButtonsBinding decimalReviewButtons;
    public final FragmentContainerView fragmentContainerView;
    public final MaterialCardView reviewActionCardView;
    /** Which panel layout the binding was made for (1: the review actions panel). */
    public final int variant;

    public ReviewActionsBinding(NestedScrollView rootView, DecimalReviewButtonsBinding decimalReviewButtons, FragmentContainerView fragmentContainerView,
            MaterialCardView reviewActionCardView, int variant) {
        this.rootView = rootView;
        this.decimalReviewButtons = decimalReviewButtons;
        this.fragmentContainerView = fragmentContainerView;
        this.reviewActionCardView = reviewActionCardView;
        this.variant = variant;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }
}
