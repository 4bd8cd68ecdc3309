package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import soltator.web.app.R;

/**
 * Holds the views of the activity_decimal_review layout (DecimalReviewActivity): the content view
 * that holds the review fragment and fades in once the screen has opened, and the rating page
 * (its picker and Next).
 */
public final class ActivityDecimalReviewBinding {
    public final View rootView;
    public final FrameLayout contentView;
    public final View ratingPage;
    public final NumberPicker ratingPicker;
    public final Button next;

    public ActivityDecimalReviewBinding(View rootView) {
        this.rootView = rootView;
        this.contentView = rootView.findViewById(R.id.decimal_review_content);
        this.ratingPage = rootView.findViewById(R.id.decimal_rating_page);
        this.ratingPicker = rootView.findViewById(R.id.rating_picker);
        this.next = rootView.findViewById(R.id.rating_next);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityDecimalReviewBinding inflate(LayoutInflater inflater) {
        return new ActivityDecimalReviewBinding(inflater.inflate(R.layout.activity_decimal_review, null, false));
    }
}
