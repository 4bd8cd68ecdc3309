package app.click;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.soltator.fragments.DecimalReviewFragment;

import app.input.ChipInputHolder;
import app.scroll.ScrollHolder;

/**
 * Runs on every layout pass. It sizes the chip input's EditText from the height of its scroll view
 * minus the footer's and the input's top margin.
 */
public final class ReviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DecimalReviewFragment fragment;

    @Override
    public final void onGlobalLayout() {
        DecimalReviewFragment decimalReviewFragment = this.fragment;
        int height = ((NestedScrollView) ((ChipInputHolder) decimalReviewFragment.binding.chipInput).scrollView).getHeight();
        int height2 = ((NestedScrollView) ((ScrollHolder) decimalReviewFragment.binding.footer).scrollView).getHeight();
        ViewGroup.LayoutParams layoutParams = ((EditText) ((ChipInputHolder) decimalReviewFragment.binding.chipInput).input).getLayoutParams();
        int topMargin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            topMargin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        }
        androidx.constraintlayout.widget.a_2 constraints = new androidx.constraintlayout.widget.a_2();
        constraints.e((ConstraintLayout) ((ChipInputHolder) decimalReviewFragment.binding.chipInput).layout);
        // Let the input take the free space left below the scroll content.
        int freeHeight = (height - height2) - topMargin;
        // Example: 900 - 600 - 40 = 260, which is applied. A result of 100 or less leaves the
        // current constraints untouched.
        if (freeHeight > 100) {
            constraints.i(((EditText) ((ChipInputHolder) decimalReviewFragment.binding.chipInput).input).getId()).e.d = freeHeight;
            constraints.i(((EditText) ((ChipInputHolder) decimalReviewFragment.binding.chipInput).input).getId()).e.b0 = freeHeight;
            constraints.b((ConstraintLayout) ((ChipInputHolder) decimalReviewFragment.binding.chipInput).layout);
        }
    }

    public ReviewLayoutListener(DecimalReviewFragment fragment) {
        this.fragment = fragment;
    }
}
