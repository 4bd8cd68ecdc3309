package bindings;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import soltator.web.app.R;

/**
 * The views of decimal_review_buttons, the row of panel chips of the decimal review screen (flavours,
 * mentions), shown inline in the review actions and once more as the sticky row.
 */
public final class DecimalReviewButtonsBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout container;
    public final HorizontalScrollView scrollView;
    public final ChipGroup chipGroup;
    public final Chip flavorsChip;
    public final Chip mentionsChip;

    public DecimalReviewButtonsBinding(ConstraintLayout rootView, ConstraintLayout container, HorizontalScrollView scrollView,
            ChipGroup chipGroup, Chip flavorsChip, Chip mentionsChip) {
        this.rootView = rootView;
        this.container = container;
        this.scrollView = scrollView;
        this.chipGroup = chipGroup;
        this.flavorsChip = flavorsChip;
        this.mentionsChip = mentionsChip;
    }

    public static DecimalReviewButtonsBinding bind(View rootView) {
        int id = R.id.buttons_container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = R.id.buttons_scroll_view;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = R.id.chip_group;
                ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
                if (chipGroup != null) {
                    id = R.id.flavors_chip;
                    Chip flavorsChip = ViewBindings.findChildViewById(rootView, id);
                    if (flavorsChip != null) {
                        id = R.id.mentions_chip;
                        Chip mentionsChip = ViewBindings.findChildViewById(rootView, id);
                        if (mentionsChip != null) {
                            return new DecimalReviewButtonsBinding((ConstraintLayout) rootView, container, scrollView, chipGroup,
                                    flavorsChip, mentionsChip);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
