package holders;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

/**
 * The views of the review note box of the decimal review screen: the scrolling container, its
 * layout, the note input and the count of characters left.
 */
public final class ChipInputHolder {
    public final NestedScrollView rootView;
    public final NestedScrollView scrollView;
    public final ConstraintLayout layout;
    public final TextView remainingCharacters;
    public final EditText reviewNote;

    public ChipInputHolder(NestedScrollView rootView, NestedScrollView scrollView, ConstraintLayout layout,
            TextView remainingCharacters, EditText reviewNote) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.layout = layout;
        this.remainingCharacters = remainingCharacters;
        this.reviewNote = reviewNote;
    }
}
